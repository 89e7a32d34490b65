/*
 * Builds a column of buttons for the SDK's login, pay, role report, logout and exit calls,
 * registers a logout listener and then inits the SDK. A successful init logs in straight away, and
 * a successful login shows the SDK float window. Permission results go on to WLGame so the SDK can
 * carry on after the player answers. Every callback passes through report, which prints it and
 * appends it to events.
 */
package com.lanteza.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanteza.game.bean.PayOrderInfo;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.AuthCallBack;
import com.lanteza.game.callback.ExitCallBack;
import com.lanteza.game.callback.LoginCallBack;
import com.lanteza.game.callback.LogoutAccountCallBack;
import com.lanteza.game.callback.PayCallBack;
import com.lanteza.game.main.WLGame;

import java.util.ArrayList;
import java.util.List;

/**
 * The demo game's screen: it inits the SDK, logs in once init succeeds and offers the SDK's other
 * entry points as buttons. Every callback the game receives is printed and kept in {@link #events}.
 */
public class GameActivity extends Activity {
	/**
	 * Callback names in the order they arrive; a login success also carries the user name and
	 * token. The list is never cleared.
	 */
	public final List<String> events = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addButton(layout, "登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		addButton(layout, "支付 6 元", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay("6");
			}
		});
		addButton(layout, "上报角色", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitRole();
			}
		});
		addButton(layout, "注销", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WLGame.logoutAccount();
			}
		});
		addButton(layout, "退出游戏", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		setContentView(layout);
		// Registered before initSDK, so the listener is in place before the login that a
		// successful init starts.
		WLGame.registerLogoutCallBack(new LogoutAccountCallBack() {
			@Override
			public void onLogout() {
				report("onLogout");
			}

			@Override
			public void onSwitch() {
				report("onSwitch");
			}
		});
		// Called last, after the layout and the logout listener are set. On onAuthSuccess the game
		// logs in at once, without a button press.
		WLGame.initSDK(this, new AuthCallBack() {
			@Override
			public void onAuthSuccess() {
				report("onAuthSuccess");
				login();
			}

			@Override
			public void onAuthFailed() {
				report("onAuthFailed");
			}
		});
	}

	private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	public void login() {
		WLGame.login(this, new LoginCallBack() {
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				report("onLoginSuccess " + userInfo.getUserName() + " token=" + userInfo.getToken());
				// The float window is shown only after a successful login, hosted by this
				// activity.
				WLGame.showSdkFloatWindow(GameActivity.this);
			}

			@Override
			public void onLoginFail() {
				report("onLoginFail");
			}

			@Override
			public void onLoginCancel() {
				report("onLoginCancel");
			}
		});
	}

	public void pay(String amount) {
		// Null before any login. The order then carries an empty user name instead of failing
		// here.
		UserInfo user = WLGame.getUserInfo();
		PayOrderInfo order = new PayOrderInfo();
		order.setUserName(user == null ? "" : user.getUserName());
		// The order id is "G" followed by the current time in milliseconds. pay("6") sends amount
		// "6" and product name "60 钻石", which is the amount with "0 钻石" appended.
		order.setOrder("G" + System.currentTimeMillis());
		order.setAmount(amount);
		order.setProductName(amount + "0 钻石");
		order.setPlayerId("r1");
		order.setPlayerName("勇者");
		order.setServerId("s1");
		order.setServerName("一区");
		order.setExtra("demo");
		WLGame.pay(this, order, new PayCallBack() {
			@Override
			public void onPaySuccess() {
				report("onPaySuccess");
			}

			@Override
			public void onPayFailed() {
				report("onPayFailed");
			}

			@Override
			public void onPayCancel() {
				report("onPayCancel");
			}

			@Override
			public void onPayChecking() {
				report("onPayChecking");
			}
		});
	}

	public void submitRole() {
		// Uses the same player id, player name, server id and server name as the demo order in
		// pay().
		WLGame.submitUserGameRole(this, "1", "r1", "勇者", "s1", "一区", "30");
	}

	public void exit() {
		WLGame.exit(this, new ExitCallBack() {
			@Override
			public void onExit() {
				report("onExit");
				// The activity finishes only when the SDK reports onExit. If that callback never
				// comes, the screen stays open.
				finish();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The host test calls this directly with all permissions granted, which lets the SDK's
		// login continue.
		WLGame.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	private void report(String event) {
		events.add(event);
		System.out.println("[game] " + event);
	}
}
