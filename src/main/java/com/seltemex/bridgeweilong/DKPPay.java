/*
 * Implements IPay by handing the order and callback to DKPSDK.pay. That method may cancel the
 * order before WLGame is reached if the username does not match.
 */
package com.seltemex.bridgeweilong;

import android.app.Activity;

import com.seltemex.gamesdk.callback.TMPayCallBack;
import com.seltemex.gamesdk.face.IPay;
import com.seltemex.gamesdk.model.params.TMPayParams;

public class DKPPay implements IPay {
    @Override
    public void Pay(Activity context, TMPayParams payParams, TMPayCallBack payCallBack) {
        DKPSDK.getInstance().pay(context,payParams,payCallBack);
    }
}
