package com.lanteza.game.account.deep;

import android.content.Context;

import com.lanteza.game.account.ApiRequestCallBack;
import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.bean.response.ResultWrapper;
import com.lanteza.game.callback.function.ActionCallBack;

/**
 * Reports the game role of the channel user to the channel; the callback may be null (fire and
 * forget).
 */
public class DeepRoleSubmitter extends BaseNetworkTask {

	public DeepRoleSubmitter(Context context) {
		super(context);
	}

	public void submit(final String userName, final String level, final String roleId, final String roleName,
			final String serverId, final String serverName, ActionCallBack callback) {
		new ApiRequestCallBack(null, callback, "角色信息上报失败") {
			@Override
			protected Object request() throws Exception {
				return check(GameApi.reportGameRole(ResultWrapper.class, userName, level, roleId, roleName, serverId,
						serverName));
			}
		}.start(mContext);
	}
}
