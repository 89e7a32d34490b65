/*
 * Singleton that keeps at most one TopWarnFloatView in a window. show first dismisses any current
 * banner, then adds a new one as a panel over the given activity; dismiss removes it and drops the
 * reference. The WindowManager taken when a banner is added is kept, so dismiss removes the view
 * through the same manager.
 */
package com.seltemex.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.seltemex.layout.bean.TopContentInfo;
import com.seltemex.layout.floating.TopWarnFloatView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Shows one top banner at a time and removes it.
 */
public class WarnManager {
    private static WarnManager instance;
    private TopWarnFloatView warnView;
    private WindowManager windowManager;

    public static WarnManager getInstance() {
        if (instance == null) {
            instance = new WarnManager();
        }
        return instance;
    }

    private WarnManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /** Adds the banner at the top centre of the activity's window, replacing any shown one. */
    public void show(Activity activity, TopContentInfo info) {
        // Removing the old banner first keeps only one in the window and drops the reference to
        // it.
        dismiss();
        TopWarnFloatView view = new TopWarnFloatView(activity, info);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // A panel window takes the activity's window token, so the banner is placed over that
        // activity's window.
        lp.token = activity.getWindow().getDecorView().getWindowToken();
        view.setParams(lp);
        // The manager comes from the view's own context and is kept for removing this view in
        // dismiss.
        windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, lp);
        warnView = view;
        // onShow runs after addView, once the view is in the window.
        view.onShow();
    }

    public void dismiss() {
        // A banner that has already left the window has no parent, so removeView is skipped for
        // it.
        if (warnView != null && warnView.getParent() != null) {
            windowManager.removeView(warnView);
        }
        warnView = null;
    }
}
