/*
 * Click handler for the logo icon that asks FragmentJumper to open a page in the logo view's
 * Activity. It passes a Bundle whose JUMP_TO key names the target fragment whenever FloatManager
 * reports a gift-list target.
 */
package com.seltemex.layout.floating;

import android.os.Bundle;
import android.view.View;

import com.seltemex.layout.manager.FloatManager;
import com.seltemex.layout.manager.FragmentJumper;
import com.seltemex.layout.util.ActivityUtils;
import com.ylwl.fixpatch.AntilazyLoad;

class LogoClickListener implements View.OnClickListener{
    final LogoFloatView logoView;

    LogoClickListener(LogoFloatView logoView) {
        this.logoView = logoView;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {

        Bundle bundle = null;
        // When hasGiftListTarget returns true the bundle names GiftHomeFragment; otherwise
        // FragmentJumper.jump receives a null bundle.
        if(FloatManager.getInstance().hasGiftListTarget()){
            // Each branch builds a fresh Bundle holding only the JUMP_TO string, with no other
            // extras.
            bundle = new Bundle();
            bundle.putString("JUMP_TO", "GiftHomeFragment");
        }else if(FloatManager.getInstance().hasGiftListTarget()){
            bundle = new Bundle();
            bundle.putString("JUMP_TO", "HDHomeFragment");
        }else if(FloatManager.getInstance().hasGiftListTarget()){
            bundle = new Bundle();
            bundle.putString("JUMP_TO", "MessageHomeFragment");
        }

        // The jump goes to the Activity that ActivityUtils resolves from the view's Context, not
        // to the Context itself.
        FragmentJumper.jump(ActivityUtils.getActivity(logoView.context), bundle);
    }
}
