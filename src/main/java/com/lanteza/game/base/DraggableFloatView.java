/*
 * Base for a floating view that the user drags around the screen through a WindowManager. Raw
 * touch coordinates are corrected for the status bar and, in landscape, for the host activity's
 * left offset, and the window follows the finger. A release near the press point counts as a
 * click; a longer move ends in onDragEnd.
 */
package com.lanteza.game.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lanteza.game.bean.ScreenType;
import com.lanteza.game.constant.AppConstants;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Field;

public abstract class DraggableFloatView extends RelativeLayout {
	protected Context mContext;
	protected View.OnClickListener clickListener;
	protected WindowManager windowManager;
	/**
	 * setParams must be called before the first drag, because updatePosition writes into these
	 * params.
	 */
	protected WindowManager.LayoutParams params;
	protected float downX;
	protected float downY;
	protected float downRawX;
	protected float downRawY;
	protected float rawX;
	protected float rawY;
	/**
	 * Shared by all instances; 0 means the height has not been read yet.
	 */
	protected static int statusBarHeight;
	protected Context hostContext;

	public DraggableFloatView(Context context) {
		super(context.getApplicationContext());
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context.getApplicationContext();
		// The view and the WindowManager use the application context. hostContext keeps the given
		// context for the Activity check in adjustedRawX.
		hostContext = context;
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// buildContentView runs before subclass field initializers, so it must not rely on
		// subclass fields.
		View contentView = buildContentView();
		addView(contentView);
	}

	public abstract View buildContentView();

	protected void onDragStart() {

	}


	/**
	 * 更新悬浮窗的位置
	 */
	protected void updatePosition() {
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// Subtracting the touch offset keeps the finger on the same spot. A touch at (20, 30)
		// inside the view with raw (300, 500) gives x 280 and y 470.
		params.x = (int) (rawX - downX);
		params.y = (int) (rawY - downY);
		if (getParent() != null) {
			windowManager.updateViewLayout(this, params);
		}
	}

	public void onDragEnd() {
	}

	@SuppressLint("NewApi")
	private float adjustedRawY(MotionEvent event) {
		return AppConstants.fullScreen ? event.getRawY() : (event.getRawY() - getStatusBarHeight());
	}

	@SuppressLint("NewApi")
	private float adjustedRawX(MotionEvent event) {
		float rawX;
		if (AppConstants.screenType == ScreenType.SCREEN_LAND) {
			int[] positionInfo = new int[2];
			int marginLeft = 0;
			if (hostContext instanceof Activity) {
				View decorView = ((Activity) hostContext).getWindow().getDecorView();
				decorView.getLocationOnScreen(positionInfo);
				marginLeft = positionInfo[0];
			}
			// Example: with the decor view starting at screen x 80, a raw x of 500 becomes 420.
			rawX = event.getRawX() - marginLeft;
		} else {
			rawX = event.getRawX();
		}
		return rawX;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downRawX = adjustedRawX(event);
			downRawY = adjustedRawY(event);
			rawX = adjustedRawX(event);
			rawY = adjustedRawY(event);
			onDragStart();
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = adjustedRawX(event);
			rawY = adjustedRawY(event);
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			// UP does not update rawX or rawY, so the last MOVE position is compared. A press at
			// 100 last moved to 140 differs by 40, which is under 50, so it counts as a click.
			if (Math.abs(downRawX - rawX) < 50 && Math.abs(downRawY - rawY) < 50) {
				if (clickListener != null) {
					clickListener.onClick(this);
				}
			} else {
				onDragEnd();
			}
			onTouchReleased();
			break;
		default:
			break;
		}
		// Returning true for every action keeps the later MOVE and UP events coming to this view.
		return true;
	}

	public void onTouchReleased() {

	}

	public void setParams(WindowManager.LayoutParams params) {
		this.params = params;
	}

	private int getStatusBarHeight() {
		// The height is read by reflection from the internal status_bar_height dimen. If that
		// fails, it stays 0, no offset is applied, and the lookup is retried on the next call.
		if (statusBarHeight == 0) {
			try {
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimen = dimenClass.newInstance();
				Field field = dimenClass.getField("status_bar_height");
				int resourceId = (Integer) field.get(dimen);
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
