/*
 * Deletes one saved account when its delete icon is tapped. It removes the account from the
 * database through UserInfoDao and closes the database, then drops the entry from the adapter's
 * list and refreshes.
 */
package com.lanteza.game.adapter;

import android.view.View;

import com.lanteza.game.data.UserInfoDao;
import com.ylwl.fixpatch.AntilazyLoad;

class UserDeleteListener implements View.OnClickListener {

        final UserListAdapter adapter;
        final int position;

        UserDeleteListener(UserListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            UserInfoDao dao = new UserInfoDao(adapter.mContext);
            dao.deleteUser(adapter.list.get(position).getAccount());
            dao.closeDatabase();
            // The refresh rebinds the rows, giving each remaining row a listener with its new,
            // shifted position.
            adapter.list.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
