package com.seltemex.layout.callback.function;

/**
 * Shows or hides the hint arrows of the float icon.
 */
public interface PointCallBack {
    void show(Object obj);

    void hide(Object obj);
}
