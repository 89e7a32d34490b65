package com.lanteza.game.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanteza.game.activity.PayCenterActivity;
import com.lanteza.game.activity.PersonalIofoEditActivity;
import com.lanteza.game.bean.PayOrderInfo;
import com.lanteza.game.bean.PersonalInfo;

/**
 * Starts the SDK screens that take data: profile editor, pay centre and game pages.
 */
public class ProfileEditor {

	public static void open(Context context, PersonalInfo info) {
		Intent intent = new Intent(context, PersonalIofoEditActivity.class);
		intent.putExtra("user_info", info);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The order travels as string extras, so the pay centre can be rebuilt from its intent. */
	public static void launchPay(Activity activity, PayOrderInfo order) {
		Intent intent = new Intent(activity, PayCenterActivity.class);
		intent.putExtra("userName", order.getUserName());
		intent.putExtra("amount", order.getAmount());
		intent.putExtra("order", order.getOrder());
		intent.putExtra("playerName", order.getPlayerName());
		intent.putExtra("serverId", order.getServerId());
		intent.putExtra("productName", order.getProductName());
		intent.putExtra("extra", order.getExtra());
		activity.startActivity(intent);
	}

	public static void openGameUrl(Context context, String url) {
		ActionRouter.getInstance().openWebPage(context, "游戏中心", url);
	}
}
