/*
 * Implements IPay by handing the order to DKPSDK.pay. That method rejects the order with a toast
 * and onPayCancel when the order's user name differs from the logged-in user's.
 */
package com.seltemex.bridgedeeptianmu;

import android.app.Activity;

import com.seltemex.gamesdk.callback.TMPayCallBack;
import com.seltemex.gamesdk.face.IPay;
import com.seltemex.gamesdk.model.params.TMPayParams;
import com.ylwl.fixpatch.AntilazyLoad;

public class DKPPay implements IPay {

    public DKPPay() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void Pay(Activity activity, TMPayParams params, final TMPayCallBack back) {
        DKPSDK.getInstance().pay(activity, params, back);
    }
}
