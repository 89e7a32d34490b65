package com.lanteza.game.account2;

import android.view.View;

import com.lanteza.game.manager.ActionRouter;

/**
 * The dialog argument is ignored. A click only closes the dialog; nobody is logged out.
 */
class SwitchAccountCancelListener implements View.OnClickListener {
	
	SwitchAccountCancelListener(SwitchAccountDialog dialog) {
		
	}

	@Override
	public void onClick(View v) {
		ActionRouter.getInstance().closeSwitchAccountDialog();
	}
}
