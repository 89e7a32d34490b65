package com.lanteza.game.callback.function;

/**
 * The photo source picked by the user: 0 = album, 1 = camera.
 */
public interface ChoosePhotoFromCallBack {
	void onChoosePhotoFrom(int from);
}
