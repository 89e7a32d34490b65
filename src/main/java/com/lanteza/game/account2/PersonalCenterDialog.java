/*
 * Full-screen personal center that shows the signed-in player's profile, VIP progress, vouchers,
 * balance and phone-binding state, and sends each menu row to a screen through ActionRouter.
 * onCreate inflates the layout, binds views by resource name and creates the AccountInfoCallBack;
 * each show() then opens a cancelable loading dialog and starts a fresh UserInfoLoader that
 * reports to that callback. mPersonalInfo is the account data the menu actions read;
 * updatePersonalInfo merges profile edits into it and updateBindPhone changes its phone, while
 * updateView paints a given PersonalInfo onto the views. The running loader is cancelled on a new
 * show() and on detach.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanteza.game.account.UserInfoLoader;
import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.constant.AppConstants;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.image.ImageLoader;
import com.lanteza.game.image.ImageQueueMode;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.manager.ProfileEditor;
import com.lanteza.game.manager.SessionManager;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.widget.CircleImageView;

public class PersonalCenterDialog extends BaseFullScreenDialog implements
		View.OnClickListener {
	private View contentView;
	private ImageView imgClose;
	private TextView tvTitle;

	private TextView tvUsername;
	private TextView tvSafetyState, tvVoucherNum;
	private TextView etPersonalIname;//個人信息_昵稱
	private CircleImageView ivPersonalLogo;

	private LinearLayout layoutUpdatePwd, layoutUserSafety, layoutPayRecord,layoutVoucher;
	
	private LinearLayout layoutLbPay;
	private RelativeLayout layoutUpdateInfo;
	private LinearLayout layoutCustomerService,layoutDeleteAccount,layoutGift,layoutGameCenter;
	
	private Button btnSwitchAccount;

	private TextView tvVersion;
	private TextView tvVipName, tvVipProgress;
	private ImageView ivVipLogo;
	private ProgressBar pbVip;

	private TextView tvLbBalance;

	private ImageLoader mImageLoader;

	private ActionCallBack callBack;
	/**
	 * Package-private account data that the click branches read; it must be non-null before
	 * updatePersonalInfo, updateBindPhone or most clicks, because they dereference it directly.
	 */
	PersonalInfo mPersonalInfo;
	/**
	 * Loader started by the latest show(); kept so that the next show() or a detach can cancel it.
	 */
	private UserInfoLoader accountTask;

	public PersonalCenterDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ResourceHelper.getInstance(mContext).inflateLayout(
				"lanteza_layout_dialog_account_center");
		setContentView(contentView);
		mImageLoader = ImageLoader.getInstance(3, ImageQueueMode.LIFO);
		findViews();
		initListener();
		initCallBack();
	}

	private void findViews() {
		imgClose = (ImageView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_win_close");
		tvTitle = (TextView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_win_title");
		tvUsername = (TextView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_tv_float_username");
		tvSafetyState = (TextView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_tv_safety_state");
		tvVoucherNum = (TextView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_tv_voucher_num");
		tvLbBalance = (TextView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_tv_lb_balance");
		etPersonalIname = (TextView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_et_personal_iname");
		
		ivPersonalLogo = (CircleImageView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_iv_personal_logo");
		
		layoutUpdatePwd = (LinearLayout) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_layout_update_pwd");
		layoutUserSafety = (LinearLayout) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_layout_user_safety");
		layoutPayRecord = (LinearLayout) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_layout_pay_record");
		layoutVoucher= (LinearLayout) ResourceHelper
				.getInstance(mContext).findViewByName(contentView, "lanteza_id_layout_voucher");
		layoutCustomerService = (LinearLayout) ResourceHelper
				.getInstance(mContext).findViewByName(contentView, "lanteza_id_layout_customer_service");
		layoutDeleteAccount = (LinearLayout) ResourceHelper
				.getInstance(mContext).findViewByName(contentView, "lanteza_id_layout_delete_accout");
		layoutGift = (LinearLayout) ResourceHelper
				.getInstance(mContext).findViewByName(contentView, "lanteza_id_layout_gift");
		layoutGameCenter = (LinearLayout) ResourceHelper
				.getInstance(mContext).findViewByName(contentView, "lanteza_id_layout_game_center");
		layoutLbPay = (LinearLayout) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_layout_lb_pay");
		
		btnSwitchAccount = (Button) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_bnt_switch_account");
		
		layoutUpdateInfo = (RelativeLayout) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_rl_update_info");
		
		pbVip = (ProgressBar) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_vipProgressBar");
		tvVipName = (TextView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_tv_vip_name");
		tvVipProgress = (TextView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_tv_vip_progress");
		ivVipLogo = (ImageView) ResourceHelper.getInstance(mContext)
				.findViewByName(contentView, "lanteza_id_iv_vip_logo");

		// Hidden when AppConstants.showSwitchAccount is false; the click branch below stays wired,
		// but a gone button gets no taps.
		if (!AppConstants.showSwitchAccount) {
			btnSwitchAccount.setVisibility(View.GONE);
		}
		tvVersion = (TextView) ResourceHelper
				.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_version");
		tvTitle.setText("个人中心");
		tvVersion.setText( "v1.2");
		imgClose.setVisibility(View.VISIBLE);
		
		// The default avatar is shown until an image load replaces it.
		ivPersonalLogo.setImageDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_personal_default_img"));
	}

	private void initCallBack() {
		// Created once per onCreate and reused by every load that show() starts.
		callBack = new AccountInfoCallBack(this);
	}

	/**
	 * Every clickable view shares this dialog as its listener, and onClick tells them apart by
	 * view id.
	 */
	private void initListener() {
		imgClose.setOnClickListener(this);
		layoutUpdateInfo.setOnClickListener(this);
		layoutUpdatePwd.setOnClickListener(this);
		layoutUserSafety.setOnClickListener(this);
		layoutPayRecord.setOnClickListener(this);
		layoutVoucher.setOnClickListener(this);
		layoutLbPay.setOnClickListener(this);
		layoutCustomerService.setOnClickListener(this);
		layoutDeleteAccount.setOnClickListener(this);
		layoutGift.setOnClickListener(this);
		layoutGameCenter.setOnClickListener(this);
		btnSwitchAccount.setOnClickListener(this);
	}

	/**
	 * Builds a new mPersonalInfo from the edited info: info is cloned, or used as is if cloning
	 * fails, and then the voucher list, password, balance, bound phone, experience, VIP level,
	 * next-level points, integral and game token are copied over from the current mPersonalInfo.
	 * Only the remaining fields come from info. mPersonalInfo must already be set.
	 */
	public void updatePersonalInfo(PersonalInfo info) {
		PersonalInfo tmpPersonalInfo=null;
		try {
			tmpPersonalInfo = (PersonalInfo)info.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			// This fallback shares the caller's object, so the setters below also change info
			// itself.
			tmpPersonalInfo=info;
		}
		// 保留已加载的账户数据
		tmpPersonalInfo.setVoucherList(mPersonalInfo.getVoucherList());
		tmpPersonalInfo.setPassword(mPersonalInfo.getPassword());
		tmpPersonalInfo.setLbBalance(mPersonalInfo.getLbBalance());
		tmpPersonalInfo.setBindPhone(mPersonalInfo.getBindPhone());
		tmpPersonalInfo.setExperience(mPersonalInfo.getExperience());
		tmpPersonalInfo.setVipLevle(mPersonalInfo.getVipLevle());
		tmpPersonalInfo.setNextLevlePoints(mPersonalInfo.getNextLevlePoints());
		tmpPersonalInfo.setIntegral(mPersonalInfo.getIntegral());
		tmpPersonalInfo.setGametoken(mPersonalInfo.getGametoken());
		mPersonalInfo=tmpPersonalInfo;
		etPersonalIname.setText(info.getUserIName());
		// The avatar is reset to the default before the new URL is requested, so the old picture
		// does not stay up while the new one loads.
		ivPersonalLogo.setImageDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_personal_default_img"));
		mImageLoader.loadImage(info.getImageUrl(), ivPersonalLogo, true);
	}
	/**
	 * Stores the phone and sets the safety label: null or empty gives the not-set text and
	 * anything else the bound text. Later clicks on the safety and delete rows pass the stored
	 * phone on.
	 */
	public void updateBindPhone(String phone){
		mPersonalInfo.setBindPhone(phone);
		if(TextUtils.isEmpty(phone))tvSafetyState.setText("未设置");
		else tvSafetyState.setText("已绑定");
	}
	/**
	 * Paints a loaded PersonalInfo onto every field; it does not store it in mPersonalInfo.
	 */
	final void updateView(PersonalInfo info) {
		mImageLoader.loadImage(info.getRankImage(), ivVipLogo, true);
		pbVip.setMax(100);
		// Gives the percentage toward the next level by integer division. For example, experience
		// 45 and next-level points 200 give 4500 / 200 = 22. Next-level points must be nonzero or
		// the division throws ArithmeticException, and results over 100 show as a full bar because
		// the max is 100.
		pbVip.setProgress(Integer.valueOf(info.getExperience()) * 100
				/ Integer.valueOf(info.getNextLevlePoints()));
		tvVipName.setText("VIP" + info.getVipLevle());
		tvVipProgress.setText(info.getExperience() + "/"
				+ info.getNextLevlePoints());
		// A null or empty voucher list shows a count of 0.
		if (info.getVoucherList() != null && info.getVoucherList().size() > 0) {
			tvVoucherNum.setText(info.getVoucherList().size()+" 张");
		} else {
			tvVoucherNum.setText("0"+" 张");
		}
		tvLbBalance.setText("平台币余额："+info.getLbBalance());
		// Uses the same empty test as updateBindPhone, so both paths show the same label for a
		// given phone.
		if (TextUtils.isEmpty(info.getBindPhone())) {
			tvSafetyState.setText("未设置");
		} else {
			tvSafetyState.setText("已绑定");
		}
		tvUsername.setText(info.getUsername());
		etPersonalIname.setText(info.getUserIName());
		ivPersonalLogo.setImageDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_personal_default_img"));
		mImageLoader.loadImage(info.getImageUrl(), ivPersonalLogo, true);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		SessionManager.getInstance().onDialogAttached();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loader that show() started once the dialog leaves the window; it is null if
		// show() never ran.
		if (accountTask != null) {
			accountTask.cancelAll();
		}
		SessionManager.getInstance().onDialogDetached(mContext);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by comparing the clicked view's id with each bound view's id in turn; the
		// first match wins and an unmatched id does nothing.
		int id = v.getId();
		if (id == imgClose.getId()) {
			ActionRouter.getInstance().closePersonalCenter();
		} else if (id == layoutUpdateInfo.getId()) {
			ProfileEditor.open(mContext, mPersonalInfo);
			
		} else if (id == layoutUpdatePwd.getId()) {
			ActionRouter.getInstance().openPasswordUpdate(mContext);
		} else if (id == layoutUserSafety.getId()) {
			// With no phone bound, the bind dialog opens and gets the empty value; otherwise the
			// safety page opens with the bound phone. Both receive the session user name.
			if(TextUtils.isEmpty(mPersonalInfo.getBindPhone()))ActionRouter.getInstance().showBindSafetyDialog(mContext,mPersonalInfo.getBindPhone(),UserSession.getUserInfo().getUserName());
			else ActionRouter.getInstance().openUserSafety(mContext, mPersonalInfo.getBindPhone(),UserSession.getUserInfo().getUserName());
		} else if (id == layoutPayRecord.getId()) {
			ActionRouter.getInstance().openPayRecord(mContext);
		} else if (id == layoutVoucher.getId()) {
			ActionRouter.getInstance().openVoucher(mContext);
		} else if (id == layoutLbPay.getId()) {
			// The recharge URL gets ?username= plus the name only when the session user name is
			// non-empty; for example, the name abc gives rechargeUrl + "?username=abc".
			String url=AppConstants.rechargeUrl;
			if(!TextUtils.isEmpty(UserSession.getUserInfo().getUserName())){
				url+="?username="+UserSession.getUserInfo().getUserName();
			}
			ActionRouter.getInstance().openWebPage(mContext,"平台币充值",url);
		} else if (id == layoutCustomerService.getId()) {
			// The customer service row only shows a toast.
			ToastUtil.showToast("客服功能暂未开启", mContext);
		} else if (id == layoutDeleteAccount.getId()) {
			ActionRouter.getInstance().openDeleteAccount(mContext,mPersonalInfo.getBindPhone(),UserSession.getUserInfo().getUserName());
		} else if (id == layoutGift.getId()) {
			ActionRouter.getInstance().openGiftList(mContext);
		} else if (id == layoutGameCenter.getId()) {
			ActionRouter.getInstance().openGameCenter(mContext);
		} else if (id == btnSwitchAccount.getId()) {
			// Switching account hands the router a LogoutClickListener that holds this dialog.
			ActionRouter.getInstance().switchAccount(mContext,new LogoutClickListener(this));
		}
	}

	@Override
	public void show() {
		super.show();
		ActionRouter.getInstance().showLoading(mContext, "正在加载中...").setOnCancelListener(new DialogCancelListener(this));
		if (accountTask != null) {
			accountTask.cancelAll();
		}
		// The new loader gets a UserInfo built from the session user with false as its second
		// argument, and it reports to callBack.
		accountTask = new UserInfoLoader(mContext);
		// 获取用户信息
		accountTask.load(new UserInfo(UserSession.getUserInfo(), false),
				callBack);

	}
}
