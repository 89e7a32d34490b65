/*
 * Runnable posted to the UI thread by LogoPointCallBack.show when the device is not in portrait.
 * It applies the portrait arrow rule to the logo.
 */
package com.seltemex.layout.floating;

import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

class LogoPointRunnable implements Runnable{
    final LogoPointCallBack callback;

    LogoPointRunnable(LogoPointCallBack callback) {
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void run(){
        float x = callback.logoView.posX;
        if(callback.logoView.layoutParams != null){
            x = callback.logoView.layoutParams.x;
        }

        // With screenWidth 1080, x 700 shows the left arrow, and x 540 or less shows the right
        // arrow.
        if (x > (callback.logoView.screenWidth / 2)) {
            callback.logoView.leftArrow.setVisibility(View.VISIBLE);
            callback.logoView.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            callback.logoView.leftArrow.setVisibility(View.INVISIBLE);
            callback.logoView.rightArrow.setVisibility(View.VISIBLE);
        }
    }
}
