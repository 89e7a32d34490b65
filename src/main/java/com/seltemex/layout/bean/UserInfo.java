package com.seltemex.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * User of the seltemex facade; the same user as the lanteza one.
 */
public class UserInfo extends com.lanteza.game.bean.UserInfo {

    public UserInfo(com.lanteza.game.bean.UserInfo src) {
        super(src, false);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
