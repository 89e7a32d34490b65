/*
 * Implements IAuth by handing each call to the DKPSDK instance. The callback gets the game layer's
 * auth outcome through DKPSDK.auth, and isAuthed reports the game layer's init flag.
 */
package com.seltemex.bridgedeeptianmu;

import android.content.Context;

import com.seltemex.gamesdk.callback.TMInitCallBack;
import com.seltemex.gamesdk.face.IAuth;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPAuth implements IAuth {

    public DKPAuth() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void auth(Context context, final TMInitCallBack back) {
        DKPSDK.getInstance().auth(context, back);
    }

    @Override
    public boolean isAuthed() {
        return DKPSDK.getInstance().isAuthed();
    }
}
