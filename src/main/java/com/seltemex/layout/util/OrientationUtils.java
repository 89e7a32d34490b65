package com.seltemex.layout.util;

import com.lanteza.game.bean.ScreenType;
import com.lanteza.game.constant.AppConstants;

public class OrientationUtils {

    /** Whether the game runs in portrait, by the screen type given at init. */
    public static boolean isPortrait() {
        return AppConstants.screenType != ScreenType.SCREEN_LAND;
    }
}
