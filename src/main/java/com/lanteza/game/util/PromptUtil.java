package com.lanteza.game.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanteza.game.callback.function.OnAlertBtnClickListener;

/**
 * Native dialogs for page alerts and confirms. The left listener method stands for cancel, the
 * right one for OK.
 */
public class PromptUtil {

	/** A message with an OK button; the listener, when given, hears the OK. */
	public static void showAlert(Context context, String message, final OnAlertBtnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onRightBtnClickListener();
						}
					}
				}).show();
	}

	/** OK calls the right method; Cancel, the back key or a touch outside call the left one. */
	public static void showConfirm(Context context, String message, final OnAlertBtnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onLeftBtnClickListener();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onRightBtnClickListener();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onLeftBtnClickListener();
					}
				}).show();
	}
}
