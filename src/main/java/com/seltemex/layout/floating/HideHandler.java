/*
 * Receives the message posted after the logo's idle delay and, on the thread that owns this
 * handler, tucks the logo against the nearer edge. It sets LogoFloatView's hideState, swaps in a
 * half-hidden drawable, dims the content to 0.6 and moves the view.
 */
package com.seltemex.layout.floating;

import android.os.Handler;
import android.os.Message;

import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 定时将悬浮图标贴边半隐藏
 * */
class HideHandler extends Handler{
    final LogoFloatView logoView;

    HideHandler(LogoFloatView logoView) {
        this.logoView = logoView;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int[] location = new int[2];
        logoView.getLocationOnScreen(location);

        // Near the left edge means x is at most leftEdge + 10 px. Between that and half the screen
        // width nothing changes. With leftEdge 0 and screenWidth 1080, x 8 hides left, x 600 hides
        // right, and x 300 stays as it is.
        if(location[0] <= (0 + (logoView.leftEdge + 10))){
            //左侧
            logoView.hideState = 1;
            logoView.floatIcon.setBackgroundDrawable(ResourceHelper.getInstance(logoView.context).getDrawable("tianmu_drawable_ic_float_hide_left"));
            logoView.contentLayout.setAlpha(0.6f);
            logoView.moveToX(0);
        }else{
            if(location[0] > (logoView.screenWidth / 2)) {
                //右侧
                logoView.hideState = 2;
                logoView.floatIcon.setBackgroundDrawable(ResourceHelper.getInstance(logoView.context).getDrawable("tianmu_drawable_ic_float_hide_right"));
                logoView.contentLayout.setAlpha(0.6f);
                logoView.moveToX(logoView.screenWidth);
            }
        }
    }
}
