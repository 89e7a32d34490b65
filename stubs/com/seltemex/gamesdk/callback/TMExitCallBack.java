package com.seltemex.gamesdk.callback;

/** Stand-in for the aggregator SDK's exit callback. */
public interface TMExitCallBack {
    void onExit();
}
