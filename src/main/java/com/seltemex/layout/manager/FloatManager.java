package com.seltemex.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanteza.game.util.DensityUtil;
import com.seltemex.layout.callback.function.PointCallBack;
import com.seltemex.layout.floating.LogoFloatView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Shows and removes the SDK's float icon, and keeps the page a tap on the icon could not open
 * (see FragmentJumper): while one waits, the icon's hint arrows show and the next tap opens it.
 */
public class FloatManager {
    private static FloatManager instance;
    private LogoFloatView floatView;
    private WindowManager windowManager;
    private PointCallBack pointCallBack;
    /** JUMP_TO of the page that could not be opened, or null. */
    String jumpTarget;

    public static FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    private FloatManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /** Adds the icon to the activity's window, at the left edge a third down the screen. */
    public void showFloat(Activity activity) {
        if (isFloatShowing()) {
            return;
        }
        LogoFloatView view = new LogoFloatView(activity);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.token = activity.getWindow().getDecorView().getWindowToken();
        lp.y = DensityUtil.getScreenHeight(activity) / 3;
        view.setParams(lp);
        windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, lp);
        floatView = view;
        view.onShow();
    }

    public void hideFloat() {
        if (isFloatShowing()) {
            windowManager.removeView(floatView);
        }
        floatView = null;
    }

    public boolean isFloatShowing() {
        return floatView != null && floatView.getParent() != null;
    }

    public boolean isArrowVisible() {
        return jumpTarget != null;
    }

    /** Whether the page waiting is the gift list, the one page the icon's tap names. */
    public boolean hasGiftListTarget() {
        return FragmentJumper.GIFT_HOME.equals(jumpTarget);
    }

    public void setPointCallBack(PointCallBack pointCallBack) {
        this.pointCallBack = pointCallBack;
    }

    void setJumpTarget(String target) {
        jumpTarget = target;
        if (pointCallBack == null) {
            return;
        }
        if (target != null) {
            pointCallBack.show(target);
        } else {
            pointCallBack.hide(null);
        }
    }
}
