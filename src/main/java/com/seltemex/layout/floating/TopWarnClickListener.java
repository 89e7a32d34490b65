/*
 * Click handler for the top warning banner that opens MessageInfoFragment in the banner's Activity
 * for the message being shown.
 */
package com.seltemex.layout.floating;

import android.os.Bundle;
import android.view.View;

import com.seltemex.layout.bean.MessageInfoBean;
import com.seltemex.layout.manager.FragmentJumper;
import com.seltemex.layout.util.ActivityUtils;
import com.ylwl.fixpatch.AntilazyLoad;

class TopWarnClickListener implements View.OnClickListener{
    final TopWarnFloatView topWarnView;

    TopWarnClickListener(TopWarnFloatView topWarnView) {
        this.topWarnView = topWarnView;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TO", "MessageInfoFragment");
        
        MessageInfoBean bean = new MessageInfoBean();
        // The id is cast to int before it goes into the bean under MessageInfoFragment_data.
        // TopWarnFloatView attaches this listener only when the id is above 0.
        bean.setId((int)topWarnView.contentInfo.getId());
        bundle.putSerializable("MessageInfoFragment_data", bean);
        FragmentJumper.jump(ActivityUtils.getActivity(topWarnView.context), bundle);
    }
}
