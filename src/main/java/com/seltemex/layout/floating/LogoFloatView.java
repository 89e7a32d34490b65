/*
 * Floating logo button that sits on a screen edge and, after an idle delay, half-hides itself
 * there. createView measures the screen width, inflates the layout and binds the icon, content and
 * arrow views. onShow and onSnapToEdge schedule a one-shot Timer whose HideTimerTask hands off to
 * HideHandler, which reads and writes this view's fields. onHide and onRefresh restore the normal
 * look. While the view is attached, a LogoPointCallBack is registered with FloatManager.
 */
package com.seltemex.layout.floating;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanteza.game.resource.ResourceHelper;
import com.seltemex.layout.base.FloatBaseView;
import com.seltemex.layout.main.YXTianMuSYGame;
import com.seltemex.layout.manager.FloatManager;
import com.seltemex.layout.util.ActivityUtils;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;
import java.util.TimerTask;

public class LogoFloatView extends FloatBaseView {
    private View contentView;
    /**
     * Milliseconds before the edge-hide runs. createView sets this to 5000, so any value assigned
     * before createView is overwritten.
     */
    public long hideDelay;
    /**
     * Screen width in px, filled in createView. Half of it, using integer division, splits the
     * left side from the right side in every side check of these classes.
     */
    int screenWidth;

    RelativeLayout contentLayout;
    ImageView floatIcon;
    ImageView leftArrow, rightArrow;

    /**
     * 0-正常 1-左侧隐藏 2-右侧隐藏
     * */
    int hideState = 0;
    /**
     * The single pending hide Timer, or null when none is scheduled. startHideTimer, onHide and
     * onDetachedFromWindow each cancel it before dropping it.
     */
    public Timer timer;

    public LogoFloatView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }

        // Rejects a Context equal to its own application Context, because createView and the click
        // listener resolve an Activity from it.
        if(context.getClass().equals("Application") || context.equals(context.getApplicationContext()))
            throw new IllegalArgumentException("LogoFloat iew of Context can't be ApplicationContext!!!");
    }

    private void bindViews(View view){
        //提示
        leftArrow = (ImageView) ResourceHelper.getInstance(context).findViewByName(view, "tianmu_id_img_point_left");
        rightArrow = (ImageView) ResourceHelper.getInstance(context).findViewByName(view, "tianmu_id_img_point_right");

        //悬浮
        floatIcon = (ImageView) ResourceHelper.getInstance(context).findViewByName(view, "tianmu_id_tv_float_view");
        floatIcon.setBackgroundDrawable(ResourceHelper.getInstance(context).getDrawable("tianmu_drawable_ic_float"));
        floatIcon.setVisibility(VISIBLE);

        //内容
        contentLayout = (RelativeLayout) ResourceHelper.getInstance(context).findViewByName(view, "tianmu_id_layout_content");
        contentLayout.setVisibility(VISIBLE);
        contentLayout.setAlpha(1);
    }

    private void startHideTimer(){
        // Each start creates a new handler bound to the calling thread's Looper, which is where
        // HideHandler's view changes will run.
        Handler hideHandler = new HideHandler(this);

        if(timer != null) {
            // A cancelled Timer cannot schedule again, so a fresh Timer is created each time. This
            // also keeps at most one hide pending.
            timer.cancel();
            timer = null;
        }

        TimerTask task = new HideTimerTask(this, hideHandler);
        timer = new Timer();

        timer.schedule(task, hideDelay);
    }

    private void initListener(){
        clickListener = new LogoClickListener(this);
    }

    @Override
    public View createView() {
        hideDelay = 5000;

        // The width comes from the Activity's display first. If the Context is not an Activity, or
        // the display reports 0, the DisplayMetrics path below fills it.
        if(context instanceof Activity)
            screenWidth = ((Activity)context).getWindow().getWindowManager().getDefaultDisplay().getWidth();

        if(screenWidth <= 0) {
            DisplayMetrics metrics = null;
            if (context instanceof Application) {
                metrics = context.getApplicationContext().getResources().getDisplayMetrics();
            } else {
                metrics = new DisplayMetrics();
                ActivityUtils.getActivity(context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            screenWidth = metrics.widthPixels;
        }

        contentView = ResourceHelper.getInstance(context).inflateLayout("tianmu_layout_floatview_logo");
        bindViews(contentView);
        initListener();
        return contentView;
    }

    @Override
    public void onShow() {
        super.onShow();

        startHideTimer();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Only when YXTianMuSYGame has user info, the view leaves the hidden state with the normal
        // icon at full opacity, whichever side posX is on. The timer is not restarted here.
        if(YXTianMuSYGame.getUserInfo() != null) {
            if (posX > (screenWidth / 2)) {
                //右侧
                hideState = 0;
                floatIcon.setBackgroundDrawable(ResourceHelper.getInstance(context).getDrawable("tianmu_drawable_ic_float"));
                contentLayout.setAlpha(1);
            } else {
                //左侧
                hideState = 0;
                floatIcon.setBackgroundDrawable(ResourceHelper.getInstance(context).getDrawable("tianmu_drawable_ic_float"));
                contentLayout.setAlpha(1);
            }
        }
    }

    @Override
    protected void onHide() {
        super.onHide();

        if(timer!= null) {
            timer.cancel();
            timer = null;
        }

        hideState = 0;
        floatIcon.setBackgroundDrawable(ResourceHelper.getInstance(context).getDrawable("tianmu_drawable_ic_float"));
        contentLayout.setAlpha(1);
    }

    @Override
    public void onSnapToEdge(){
        super.onSnapToEdge();

        int[] location = new int[2];
        getLocationOnScreen(location);
        // With screenWidth 1080, x 541 snaps to 1080 and shows the left arrow, while x 540 snaps
        // to 0 and shows the right arrow. When isArrowVisible is false, both arrows stay
        // invisible.
        if(location[0] > (screenWidth / 2)){
            moveToX(screenWidth);

            if(FloatManager.getInstance().isArrowVisible()) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            }else{
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            }
        }else{
            moveToX(0);

            if(FloatManager.getInstance().isArrowVisible()) {
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }else{
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            }
        }

        // Each snap restarts the countdown, so the hide runs hideDelay ms after the latest snap.
        startHideTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The layout params x, when present, takes priority over posX.
        float x = posX;
        if(layoutParams != null){
            x = layoutParams.x;
        }

        if(x > (screenWidth / 2)){
            if(FloatManager.getInstance().isArrowVisible()) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            }else{
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            }
        }else {
            if(FloatManager.getInstance().isArrowVisible()) {
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }else{
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            }
        }

        // Registers for arrow show and hide requests. onDetachedFromWindow clears this
        // registration again.
        FloatManager.getInstance().setPointCallBack(new LogoPointCallBack(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(timer!= null) {
            timer.cancel();
            timer = null;
        }

        FloatManager.getInstance().setPointCallBack(null);
    }
}
