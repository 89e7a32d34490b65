package com.lanteza.game.account2;

import com.ylwl.fixpatch.AntilazyLoad;

class ParentHolder {
    final GameCenterDialog host;

    ParentHolder(GameCenterDialog host) {
        this.host = host;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
