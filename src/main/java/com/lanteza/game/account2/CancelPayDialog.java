/*
 * Shows a notice after a payment is cancelled and reports back when the notice goes away. onCreate
 * inflates the layout by name and wires its close button to CancelPayCloseListener. When the
 * window detaches, whatever closed it, the callback gets status 1 with no data.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanteza.game.base.BaseDialog2;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 取消支付后的提示弹窗
 */
public class CancelPayDialog extends BaseDialog2 {

    private Button closeButton;

    private ActionCallBack callback;
    private View contentView;

    public CancelPayDialog(Context context, ActionCallBack callBack) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.callback = callBack;
    }

    private void initView() {
        closeButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_alert_dialog_btn_close");
        closeButton.setOnClickListener(new CancelPayCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_cancel_pay_over");
        setContentView(contentView);

        initView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This runs on every detach, so each show and close reports once more. A null callback
        // from the constructor would throw here.
        this.callback.onActionResult(1, null);
    }
}
