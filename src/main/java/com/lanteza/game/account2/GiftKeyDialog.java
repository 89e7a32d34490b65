/*
 * Dialog that shows a single gift key next to a copy button, whose CopyKeyClickListener copies
 * that key and closes the dialog.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanteza.game.base.BaseDialog2;
import com.lanteza.game.resource.ResourceHelper;
import com.ylwl.fixpatch.AntilazyLoad;

public class GiftKeyDialog extends BaseDialog2 {
    private View contentView;
    private TextView keyView;
    private Button copyButton;
    /**
     * Package-private so CopyKeyClickListener can read the key it copies.
     */
    String giftKey;

    public GiftKeyDialog(Context context, String key) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        giftKey = key;
    }

    /**
     * Views are looked up by resource name through ResourceHelper, inside the inflated
     * contentView.
     */
    private void initView() {
        keyView = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_tv_gift_key");
        copyButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView,
                "lanteza_id_btn_gift_copy");
        keyView.setText(giftKey);
        copyButton.setOnClickListener(new CopyKeyClickListener(this));
    }

    /**
     * initView must follow the inflate because it looks views up inside contentView, and the views
     * are filled before setContentView shows them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ResourceHelper.getInstance(mContext).inflateLayout(
                "lanteza_layout_dialog_giftkey_get");
        initView();
        setContentView(contentView);
    }

}
