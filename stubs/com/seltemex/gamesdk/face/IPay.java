package com.seltemex.gamesdk.face;

import android.app.Activity;

import com.seltemex.gamesdk.callback.TMPayCallBack;
import com.seltemex.gamesdk.model.params.TMPayParams;

/** Stand-in for the aggregator SDK's pay plug-in face. */
public interface IPay {
    void Pay(Activity activity, TMPayParams params, TMPayCallBack callBack);
}
