package com.lanteza.example;

import android.app.Application;
import android.content.Context;

import com.lanteza.game.main.WLGame;

/** The demo game's Application: hands the application hooks to the SDK, as a game does. */
public class GameApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		WLGame.appAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		WLGame.appOnCreate(this);
	}
}
