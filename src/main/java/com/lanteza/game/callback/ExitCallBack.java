package com.lanteza.game.callback;

/**
 * Told when the player confirms leaving the game.
 */
public interface ExitCallBack {
	void onExit();
}
