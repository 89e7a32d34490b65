/*
 * Top-of-screen warning banner built around a TopWarnView. createView supplies an action callback
 * that dismisses the warning. The constructor then fills the banner from TopContentInfo and makes
 * it clickable only for positive ids. The layout is pinned to the top centre, and snaps either
 * dismiss the warning or keep its y. Enter and exit animations play on attach and detach.
 */
package com.seltemex.layout.floating;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.lanteza.game.resource.ResourceHelper;
import com.seltemex.layout.base.FloatBaseView;
import com.seltemex.layout.bean.TopContentInfo;
import com.seltemex.layout.callback.function.ActionCallBack;
import com.seltemex.layout.manager.WarnManager;
import com.lanteza.game.util.DensityUtil;
import com.seltemex.layout.util.MathUtils;
import com.seltemex.layout.main.YXTianMuSYGame;
import com.seltemex.layout.widget.TopWarnView;
import com.ylwl.fixpatch.AntilazyLoad;

public class TopWarnFloatView extends FloatBaseView {
    private TopWarnView warnView;
    private ActionCallBack actionCallBack;

    TopContentInfo contentInfo;

    /**
     * In dp. It is converted with dip2px and then passed through MathUtils.scale with 3.0 before
     * comparing.
     */
    public static int edgeThreshold = 35;

    public TopWarnFloatView(Context context, TopContentInfo info) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }

        if(context.getClass().equals("Application") || context.equals(context.getApplicationContext()))
            throw new IllegalArgumentException("TopWarnFloatView of Context can't be ApplicationContext!!!");

        this.contentInfo = info;

        // This line relies on createView having already set warnView, since a null warnView would
        // throw here.
        warnView.setDrawContent(contentInfo.getTopContent());

        if(contentInfo.getId() > 0){
            warnView.setOnClickListener(new TopWarnClickListener(this));
        }
    }

    private void initCallback(){
        actionCallBack = new TopWarnActionCallBack(this);
    }

    @Override
    public View createView(){
        // The callback must exist before the TopWarnView is built, because it is passed into the
        // constructor.
        initCallback();

        warnView = new TopWarnView(context,"", actionCallBack);

        return warnView;
    }

    @Override
    public void onSnapToEdge(){
        super.onSnapToEdge();

        int[] location = new int[2];
        getLocationOnScreen(location);
        // Dismisses when posY is on screen and the gap to the bottom is larger than the scaled
        // threshold in px. For example, screenHeight 1920 and posY 100 give a gap of 1820.
        // Otherwise moveToY keeps the banner at its current window y.
        if(posY < screenHeight && (screenHeight - posY) > MathUtils.scale(DensityUtil.dip2px(YXTianMuSYGame.getApplicationContext(), edgeThreshold), 3.0))
            WarnManager.getInstance().dismiss();
        else
            moveToY(layoutParams.y);
    }

    @Override
    protected void resetLayoutParams() {
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        layoutParams.x = 0;

        // updateViewLayout only works for a view already added to the WindowManager. An unattached
        // banner keeps the changed params without that call.
        if(getParent() != null)
            windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A window's root view is drawn without its own animation, so the banner inside it moves.
        Animation anim = ResourceHelper.getInstance(context).loadAnimation(context, "tianmu_anim_topwarn_enter");
        warnView.startAnimation(anim);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Animation anim = ResourceHelper.getInstance(context).loadAnimation(context, "tianmu_anim_topwarn_exit");
        // The exit animation is started on this view itself rather than on warnView.
        this.startAnimation(anim);
    }
}
