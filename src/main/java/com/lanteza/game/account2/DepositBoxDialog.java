/*
 * Shows a full-screen box with two swipeable pages, vouchers at index 0 and gifts at index 1,
 * under two tab labels and a sliding cursor image. onCreate sets the layout, builds the pages and
 * adapter, sizes the cursor, then attaches the listeners and shows a toast. Tab clicks move the
 * pager. Pager scroll events slide the cursor, and page selection recolours the tabs.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanteza.game.adapter.ViewPagerAdapter;
import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.widget.GiftPage;
import com.lanteza.game.widget.ViewPagerCompat;
import com.lanteza.game.widget.VoucherPage;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class DepositBoxDialog extends BaseFullScreenDialog implements ViewPager.OnPageChangeListener,View.OnClickListener{

	private View contentView;
	
	public DepositBoxDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Display width in pixels. setupCursor fills it and every scroll event reads it to place the
	 * cursor; it is zero until then.
	 */
	private int screenWidth;
	private ViewPagerAdapter pagerAdapter;
	private ViewPagerCompat pager;
	private VoucherPage voucherPage;
	private GiftPage giftPage;
	private ArrayList<View> pageViews;

	//游戏头部文字
	private ImageView imgBack;
	private TextView tvTtitle;
	
	private TextView voucherTab;
	private TextView giftTab;
	
	private ImageView cursor;
	private LinearLayout guideLayout;

	/**
	 * Sizes the cursor to half the display width, one slot per page. It must run before any scroll
	 * event, since onPageScrolled uses the same width; a 1080-pixel display gives a 540-pixel
	 * cursor.
	 */
	private void setupCursor() {
		DisplayMetrics dm = new DisplayMetrics();
		DepositBoxDialog.this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		params.width = screenWidth / 2;
		cursor.setLayoutParams(params);
	}
	
	private void initListener(){
		imgBack.setOnClickListener(this);
		giftTab.setOnClickListener(this);
		voucherTab.setOnClickListener(this);
		pager.setOnPageChangeListener(this);
	}

	private void initView() {
		imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_back");
		tvTtitle=(TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_title");
		tvTtitle.setText("我的存号箱");
		imgBack.setVisibility(View.VISIBLE);
		
		voucherPage = new VoucherPage(mContext);
		giftPage = new GiftPage(mContext);

		// The list order is the page order, so these indexes are what setCurrentItem and
		// onPageSelected use.
		pageViews = new ArrayList<View>();
		pageViews.add(voucherPage);
		pageViews.add(giftPage);
		
		voucherTab=(TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_voucher");
		giftTab=(TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_gift");

		cursor = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_iv_cursor");
		pager = (ViewPagerCompat) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_vp_my_depositbox");
		pagerAdapter = new ViewPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		
		setupCursor();
		
		guideLayout=(LinearLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_layout_guide");

	}
	

	@Override
	public void onClick(View v) {
		int id=v.getId();
		// The back image closes through ActionRouter. The tabs select page 0 or 1, which then
		// fires onPageSelected and recolours them.
		if(id==imgBack.getId()){
			ActionRouter.getInstance().closeDepositBoxDialog();
		}else if(id==voucherTab.getId()){
			pager.setCurrentItem(0);
		}else if(id==giftTab.getId()){
			pager.setCurrentItem(1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView=ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_depositbox_layout");
		setContentView(contentView);
		// initView must come before initListener, which reads the views that initView finds.
		initView();
		initListener();
		ToastUtil.showToast("只显示当前游戏的礼包", mContext);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// The left margin is half the width times (position + offset). With width 1080, position 0
		// and offset 0.5 give 270, halfway to the gift slot; position 1 and offset 0 give 540.
		params.leftMargin = (int) (screenWidth / 2 * positionOffset + screenWidth / 2 * position);
		cursor.setLayoutParams(params);
	}

	/**
	 * The selected tab gets lanteza_green1 and the other turns black. An index other than 0 or 1
	 * changes nothing.
	 */
	@Override
	public void onPageSelected(int position) {
		switch(position){
		case 0:
			giftTab.setTextColor(Color.BLACK);
			voucherTab.setTextColor(ResourceHelper.getInstance(mContext).getColor("lanteza_green1"));
			break;
		case 1:
			giftTab.setTextColor(ResourceHelper.getInstance(mContext).getColor("lanteza_green1"));
			voucherTab.setTextColor(Color.BLACK);
			break;
		}
	}

}
