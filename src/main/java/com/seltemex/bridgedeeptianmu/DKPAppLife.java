/*
 * Adapts the host's IAppLife lifecycle interface onto the shared DKPSDK instance and the static
 * YXTianMuSYGame entry points, and keeps no state of its own. Each host event is forwarded with
 * its arguments unchanged. Which events reach the game layer is fixed inside each method, so
 * forwarding another event means filling one of the empty bodies.
 */
package com.seltemex.bridgedeeptianmu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.seltemex.gamesdk.face.IAppLife;
import com.seltemex.layout.main.YXTianMuSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Lifecycle hooks for the host app. onResume and onPause show and hide the float window; the
 * application hooks and the permission result go to YXTianMuSYGame; the other hooks are empty.
 */
public class DKPAppLife implements IAppLife {

    /**
     * Holds no fields. The only code is a branch that never runs, because Boolean.FALSE unboxes to
     * false, but the class literal inside it still puts a reference to AntilazyLoad into the
     * constructor.
     */
    public DKPAppLife() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void appAttachBaseContext(android.app.Application app, Context context) {
        YXTianMuSYGame.appAttachBaseContext(app, context);
    }

    @Override
    public void appOnCreate(android.app.Application app) {
        YXTianMuSYGame.appOnCreate(app);
    }

    @Override
    public void onConfigurationChanged(android.app.Application app, Configuration configuration) {
        YXTianMuSYGame.onConfigurationChanged(app, configuration);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Runs on every resume, so the float window is shown again each time the activity comes
        // back to the foreground. The DKPSDK instance is created here if no earlier call has made
        // it.
        DKPSDK.getInstance().showFloatView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // Counterpart of onResume: closing the window on pause keeps it from staying up once the
        // activity leaves the foreground.
        DKPSDK.getInstance().closeFloatView(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission arrays are passed through as they are, and nothing here reads
        // grantResults.
        YXTianMuSYGame.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
    @Override
    public void onDestroy(Activity activity) {

    }
}
