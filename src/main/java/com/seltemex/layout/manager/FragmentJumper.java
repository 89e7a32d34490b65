package com.seltemex.layout.manager;

import android.app.Activity;
import android.os.Bundle;

import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;

/**
 * Opens the SDK page a float view asks for by the Bundle key JUMP_TO.
 */
public class FragmentJumper {
    static final String GIFT_HOME = "GiftHomeFragment";

    /**
     * GiftHomeFragment opens the gift list, HDHomeFragment the game centre, anything else the
     * personal centre. A null bundle asks for the page still waiting in FloatManager, if any. With
     * no live activity the page is kept in FloatManager for the next tap on the float icon. With
     * no one logged in nothing opens.
     */
    public static void jump(Activity activity, Bundle bundle) {
        if (UserSession.getUserInfo() == null) {
            return;
        }
        FloatManager floatManager = FloatManager.getInstance();
        String target = bundle == null ? floatManager.jumpTarget : bundle.getString("JUMP_TO");
        if (activity == null || activity.isFinishing()) {
            floatManager.setJumpTarget(target);
            return;
        }
        floatManager.setJumpTarget(null);
        if (GIFT_HOME.equals(target)) {
            ActionRouter.getInstance().openGiftList(activity);
        } else if ("HDHomeFragment".equals(target)) {
            ActionRouter.getInstance().openGameCenter(activity);
        } else {
            ActionRouter.getInstance().openPersonalCenter(activity);
        }
    }
}
