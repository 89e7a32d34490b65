package com.seltemex.gamesdk.face;

import android.content.Context;

import com.seltemex.gamesdk.callback.TMInitCallBack;

/** Stand-in for the aggregator SDK's init plug-in face. */
public interface IAuth {
    void auth(Context context, TMInitCallBack callBack);

    boolean isAuthed();
}
