package com.seltemex.gamesdk.face;

import android.content.Context;

import com.seltemex.gamesdk.callback.TMExitCallBack;

/** Stand-in for the aggregator SDK's miscellaneous plug-in face. */
public interface IOther {
    void exit(Context context, TMExitCallBack callBack);

    String getSDKVersion();

    String getFixSDKVersion();

    String getGameId();

    String getUserName();

    String getToken();
}
