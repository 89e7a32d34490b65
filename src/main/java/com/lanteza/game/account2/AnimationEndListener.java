/*
 * Closes the photo dialog once its exit animation ends by calling dismissImmediately. That call
 * skips the animated dismiss override. Start and repeat events are ignored.
 */
package com.lanteza.game.account2;

import android.view.animation.Animation;

import com.ylwl.fixpatch.AntilazyLoad;

class AnimationEndListener implements Animation.AnimationListener {
    final SelectPhotoDialog owner;

    AnimationEndListener(SelectPhotoDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Calling owner.dismiss() here would start the exit animation again instead of closing the
        // window.
        owner.dismissImmediately();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
