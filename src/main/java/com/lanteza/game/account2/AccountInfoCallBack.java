package com.lanteza.game.account2;

import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * End of the account centre's load: shows the loaded info, or closes the centre when the load
 * failed, since its rows need the info.
 */
class AccountInfoCallBack implements ActionCallBack {
	final PersonalCenterDialog owner;

	AccountInfoCallBack(PersonalCenterDialog owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onActionResult(int code, Object data) {
		ActionRouter.getInstance().dismissProgressDialog();
		if (code == 1) {
			PersonalInfo info = (PersonalInfo) data;
			owner.mPersonalInfo = info;
			owner.updateView(info);
		} else {
			ToastUtil.showToast("数据加载失败，请稍后重试", owner.mContext);
			ActionRouter.getInstance().closePersonalCenter();
		}
	}
}
