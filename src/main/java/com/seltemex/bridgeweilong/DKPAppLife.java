/*
 * Implements the IAppLife hooks by passing each activity and application lifecycle event straight
 * to the shared DKPSDK instance. Activity events carry the current Activity, and application
 * events carry the Application. DKPSDK calls WLGame for only some of these events and leaves the
 * rest as empty bodies. No state is kept here, so every instance of this class routes to the same
 * singleton.
 */
package com.seltemex.bridgeweilong;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.seltemex.gamesdk.face.IAppLife;

public class DKPAppLife  implements IAppLife {
    /**
     * onResume ends in WLGame.showSdkFloatWindow and onPause below ends in closeSdkFloatWindow, so
     * the float window follows the activity in and out of the foreground.
     */
    @Override
    public void onResume(Activity mActivity) {
        DKPSDK.getInstance().onResume(mActivity);
    }

    @Override
    public void onPause(Activity mActivity) {
        DKPSDK.getInstance().onPause(mActivity);
    }

    @Override
    public void onCreate(Activity mActivity) {
        DKPSDK.getInstance().onCreate(mActivity);
    }

    @Override
    public void onStop(Activity mActivity) {
        DKPSDK.getInstance().onStop(mActivity);
    }

    @Override
    public void onRestart(Activity mActivity) {
        DKPSDK.getInstance().onRestart(mActivity);
    }

    @Override
    public void onStart(Activity mActivity) {
        DKPSDK.getInstance().onStart(mActivity);
    }

    /**
     * The Activity is dropped because DKPSDK.onNewIntent takes only the Intent, and that method
     * has an empty body.
     */
    @Override
    public void onNewIntent(Activity mActivity,Intent intent) {
        DKPSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity mActivity,int requestCode, int resultCode, Intent data) {
        DKPSDK.getInstance().onActivityResult(mActivity,requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity mActivity,int requestCode, String[] permissions, int[] grantResults) {
        DKPSDK.getInstance().onRequestPermissionsResult(mActivity,requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy(Activity mActivity) {
        DKPSDK.getInstance().onDestroy(mActivity);
    }

    @Override
    public void onBackPressed() {
        DKPSDK.getInstance().onBackPressed();
    }

    @Override
    public void appOnCreate(Application application) {
        DKPSDK.getInstance().appOnCreate(application);
    }

    @Override
    public void appAttachBaseContext(Application application, Context base) {
        DKPSDK.getInstance().appAttachBaseContext(application,base);
    }

    /**
     * Routes to appOnConfigurationChanged, which calls WLGame, rather than to
     * DKPSDK.onConfigurationChanged, whose body is empty.
     */
    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        DKPSDK.getInstance().appOnConfigurationChanged(application,newConfig);
    }
}
