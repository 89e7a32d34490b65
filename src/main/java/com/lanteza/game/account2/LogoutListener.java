package com.lanteza.game.account2;

import android.view.View;

import com.lanteza.game.manager.ActionRouter;

/**
 * The dialog argument is ignored. A click only triggers logout.
 */
class LogoutListener implements View.OnClickListener {
	
	LogoutListener(SwitchAccountDialog dialog) {
		
	}

	@Override
	public void onClick(View v) {
		ActionRouter.getInstance().logout();
	}
}
