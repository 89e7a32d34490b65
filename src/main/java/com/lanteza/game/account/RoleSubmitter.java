/*
 * Sends one role report per submit call through an anonymous ApiRequestCallBack. Unlike the other
 * account tasks it keeps no reference to the request, so a report cannot be cancelled and each
 * call starts its own request.
 */
package com.lanteza.game.account;

import android.content.Context;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Reports the game role of a user to the platform; the callback may be null (fire and forget).
 */
public class RoleSubmitter extends BaseNetworkTask {

	public RoleSubmitter(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void submit(final String userName, final String roleId, final String roleName, final String serverNum,
			final String level, ActionCallBack callback) {
		// Here null is passed as the first argument, while start still receives mContext.
		new ApiRequestCallBack(null, callback, "角色信息上报失败") {
			@Override
			protected Object request() throws Exception {
				return check(GameApi.reportRoleInfo(ResultWrapper.class, userName, roleId, roleName, serverNum, level));
			}
		}.start(mContext);
	}
}
