/*
 * FloatManager callback that toggles the logo's edge arrows. hide clears both arrows. show
 * displays the arrow pointing back into the screen, judged from the window x or posX.
 */
package com.seltemex.layout.floating;

import android.app.Activity;
import android.view.View;

import com.seltemex.layout.callback.function.PointCallBack;
import com.seltemex.layout.util.OrientationUtils;
import com.ylwl.fixpatch.AntilazyLoad;

class LogoPointCallBack implements PointCallBack{
    final LogoFloatView logoView;

    LogoPointCallBack(LogoFloatView logoView) {
        this.logoView = logoView;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void hide(Object obj) {
        logoView.leftArrow.setVisibility(View.INVISIBLE);
        logoView.rightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show(Object obj) {
        // In portrait the arrows are set directly on the calling thread. Otherwise the same update
        // is posted to the Activity's UI thread, and nothing happens if the Context is not an
        // Activity. show ignores FloatManager's isArrowVisible.
        if(OrientationUtils.isPortrait()){
            float x = logoView.posX;
            if(logoView.layoutParams != null){
                x = logoView.layoutParams.x;
            }

            if (x > (logoView.screenWidth / 2)) {
                logoView.leftArrow.setVisibility(View.VISIBLE);
                logoView.rightArrow.setVisibility(View.INVISIBLE);
            } else {
                logoView.leftArrow.setVisibility(View.INVISIBLE);
                logoView.rightArrow.setVisibility(View.VISIBLE);
            }
        }else{
            if(logoView.context instanceof Activity) {
                ((Activity) logoView.context).runOnUiThread(new LogoPointRunnable(this));
            }
        }
    }
}
