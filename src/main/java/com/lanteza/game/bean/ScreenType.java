package com.lanteza.game.bean;

/**
 * Values of AppConstants.screenType (config key "Screentype").
 */
public class ScreenType {
	public static final int SCREEN_LAND = 0;
}
