/*
 * Action callback handed to the top warning banner. Any result, whatever its code or data,
 * dismisses the current warning through WarnManager.
 */
package com.seltemex.layout.floating;

import com.seltemex.layout.callback.function.ActionCallBack;
import com.seltemex.layout.manager.WarnManager;
import com.ylwl.fixpatch.AntilazyLoad;

class TopWarnActionCallBack implements ActionCallBack{
    final TopWarnFloatView topWarnView;

    TopWarnActionCallBack(TopWarnFloatView topWarnView) {
        this.topWarnView = topWarnView;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActionResult(int code, Object data) {
        WarnManager.getInstance().dismiss();
    }
}
