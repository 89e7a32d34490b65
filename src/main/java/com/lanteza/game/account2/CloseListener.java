/*
 * Click handler that closes the game center through the shared ActionRouter instance whenever its
 * view is tapped.
 */
package com.lanteza.game.account2;

import android.view.View;

import com.lanteza.game.manager.ActionRouter;

class CloseListener implements View.OnClickListener {
	
	CloseListener(GameCenterDialog dialog) {
		
	}

	@Override
	public void onClick(View v) {
		ActionRouter.getInstance().closeGameCenter();
	}
}
