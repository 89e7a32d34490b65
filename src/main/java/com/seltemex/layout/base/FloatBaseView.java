package com.seltemex.layout.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lanteza.game.base.DraggableFloatView;
import com.lanteza.game.util.DensityUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Float view of the seltemex layer on top of DraggableFloatView. The fields set while the base
 * constructor builds the content carry no initialisers, so the subclass constructors keep them.
 */
public abstract class FloatBaseView extends DraggableFloatView {
    /** The Activity the view was created for. */
    public Context context;
    /** The same object as DraggableFloatView.params. */
    public WindowManager.LayoutParams layoutParams;
    public int posX;
    public int posY;
    /** Left edge of the Activity's decor view on screen. */
    public int leftEdge;
    public int screenHeight;

    public FloatBaseView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public abstract View createView();

    @Override
    public View buildContentView() {
        context = hostContext;
        return createView();
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        super.setParams(params);
        layoutParams = params;
        resetLayoutParams();
        posX = params.x;
        posY = params.y;
    }

    /** Places the view in the frame moveToX/moveToY work in. */
    protected void resetLayoutParams() {
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    public void moveToX(int x) {
        posX = Math.max(0, Math.min(x, DensityUtil.getScreenWidth(context) - getWidth()));
        layoutParams.x = posX;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void moveToY(int y) {
        posY = Math.max(0, Math.min(y, screenHeight - getHeight()));
        layoutParams.y = posY;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /** Called once the view has been added to the window. */
    public void onShow() {
        screenHeight = DensityUtil.getScreenHeight(context);
        if (context instanceof Activity) {
            int[] location = new int[2];
            ((Activity) context).getWindow().getDecorView().getLocationOnScreen(location);
            leftEdge = location[0];
        }
    }

    /** Called when a touch starts, so a half-hidden view can come back. */
    public void onRefresh() {
    }

    /** Called after a drag, with posX/posY at the release point. */
    public void onSnapToEdge() {
    }

    /** Called when the view leaves the window. */
    protected void onHide() {
    }

    @Override
    protected void onDragStart() {
        onRefresh();
    }

    @Override
    public void onDragEnd() {
        posX = layoutParams.x;
        posY = layoutParams.y;
        onSnapToEdge();
    }

    @Override
    public void onTouchReleased() {
        posX = layoutParams.x;
        posY = layoutParams.y;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onHide();
    }
}
