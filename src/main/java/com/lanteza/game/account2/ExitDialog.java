/*
 * Shows the exit prompt and routes its two buttons through onClick: confirm tears down the whole
 * session, and the other opens the forum through ActionRouter. On confirm it clears account,
 * login, role and cache state and both user-info holders, hides the float window and closes every
 * dialog. Only then does it notify any registered exit callback, before the callback holder is
 * reset. The views are inflated and wired in onCreate.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanteza.game.base.BaseDialog2;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.image.ImageLoader;
import com.lanteza.game.image.ImageQueueMode;
import com.lanteza.game.manager.AccountManager;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.SdkCallbackHolder;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.manager.SessionState;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.main.WLGame;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 退出游戏提示对话框
 */
public class ExitDialog extends BaseDialog2 implements View.OnClickListener {

	/**布局*/
	private View contentView;
	/** 确认退出按钮*/
	private Button exitButton;
	/** 进入论坛按钮*/
	private Button bbsButton;

	/**
	 * 图片加载工具
	 */
	private ImageLoader mImageLoader;
	
	public ExitDialog(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so the print never runs; the branch only leaves a
		// reference to AntilazyLoad in the constructor.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// Lets the back key close the prompt without running the exit teardown.
		setCancelable(true);
	}

	/**
	 * 初始化按钮监听器
	 */
	private void initListener() {
		exitButton.setOnClickListener(this);
		bbsButton.setOnClickListener(this);
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		// Views are found by resource name inside contentView, so initView must run only after
		// onCreate has inflated it.
		exitButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_btn_exit");
		bbsButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_btn_bbs");
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// The ids are read from the buttons themselves because they are resolved by name at
		// runtime, not from compile-time constants.
		if (id == exitButton.getId()) {// 退出游戏
			AccountManager.getInstance().clear();
			SessionManager.getInstance().hideFloatWindow();
			SessionState.getInstance().clearLoginState();
			SessionState.getInstance().clearRoleState();
			SessionState.getInstance().clearCache();
			UserSession.setDeepUserInfo(null);
			UserSession.setUserInfo(null);
			WLGame.setIsRequestFloatPermission(false);
			ActionRouter.getInstance().dismissAllDialogs();
			// The exit callback is read and invoked before the holder's reset() call below, so
			// this order must stay.
			if (SdkCallbackHolder.getInstance().getExitCallBack() != null) {
				SdkCallbackHolder.getInstance().getExitCallBack().onExit();
			}
			SdkCallbackHolder.getInstance().reset();
		} else if (id == bbsButton.getId()) {// 论坛
			ActionRouter.getInstance().openBbs();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and initListener both depend on contentView, so they must keep their place
		// after inflation and setContentView.
		contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_exit_game");
		setContentView(contentView);
		initView();
		initListener();
		mImageLoader = ImageLoader.getInstance(3, ImageQueueMode.LIFO);
	}

}
