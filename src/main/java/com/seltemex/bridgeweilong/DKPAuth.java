/*
 * Implements IAuth through DKPSDK. auth starts WLGame.mergeInit and reports back through the given
 * TMInitCallBack, while isAuthed reflects WLGame.isInited.
 */
package com.seltemex.bridgeweilong;

import android.content.Context;

import com.seltemex.gamesdk.callback.TMInitCallBack;
import com.seltemex.gamesdk.face.IAuth;

/**
 * Description: 渠道认证接口实现
 */
public class DKPAuth implements IAuth {
    @Override
    public void auth(Context context, TMInitCallBack initCallBack) {
        DKPSDK.getInstance().auth(context,initCallBack);
    }

    @Override
    public boolean isAuthed() {
        return DKPSDK.getInstance().isAuthed();
    }
}
