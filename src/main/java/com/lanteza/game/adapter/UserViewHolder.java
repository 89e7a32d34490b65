/*
 * Caches one saved-account row's text and delete icon. UserListAdapter keeps it in the row's tag
 * to skip view lookups on reuse.
 */
package com.lanteza.game.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

class UserViewHolder {
        TextView itemText;
        ImageView deleteImage;
        final UserListAdapter adapter;

        UserViewHolder(UserListAdapter adapter) {
            this.adapter = adapter;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
