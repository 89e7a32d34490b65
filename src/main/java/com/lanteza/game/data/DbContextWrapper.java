/*
 * Redirects database files opened through this context into a lanteza_db folder under the app's
 * files dir instead of the default database folder, so a SQLiteOpenHelper built on it keeps its
 * file there.
 */
package com.lanteza.game.data;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Keeps the databases opened through it in a folder of their own under the app's files dir.
 */
public class DbContextWrapper extends ContextWrapper {
	private static final String DB_DIR = "lanteza_db";

	public DbContextWrapper(Context base) {
		super(base);
	}

	@Override
	public File getDatabasePath(String name) {
		// The folder is made on demand, so the first database open creates it.
		File dir = new File(getFilesDir(), DB_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
	}
}
