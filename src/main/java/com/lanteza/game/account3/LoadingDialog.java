/*
 * Shows a full-screen "logging in" screen that cannot be cancelled, with a running frame
 * animation, the user name and two actions whose click listeners come from the caller. The
 * constructor only stores the name and the listeners. onCreate inflates the layout by name, and
 * initView then looks the views up and attaches the listeners. Each time the view is built, a
 * properties file in assets decides whether the switch-account text is shown.
 */
package com.lanteza.game.account3;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.InputStream;
import java.util.Properties;

/**
 * 登陆加载Dialog
 */
public class LoadingDialog extends BaseFullScreenDialog {

    /**
     * 信息文本
     */
    private TextView messageText;
    /**
     * 切换账号文本
     */
    private TextView switchText;
    /**
     * 加载图片
     */
    private ImageView loadingImage;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 切换账号点击监听器
     */
    private View.OnClickListener switchClickListener;
    /**
     * 返回点击监听器
     */
    private View.OnClickListener backClickListener;
    /**
     * Set in onCreate before initView runs, because every view lookup in initView reads from it.
     */
    private View contentView;
    private Button backDoorButton;

    public LoadingDialog(Context context, String userName,
                         View.OnClickListener switchClickListener,
                         View.OnClickListener backClickListener) {
        super(context);
        // Boolean.FALSE unboxes to false, so this branch never runs; its only effect is that the
        // class refers to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Neither the back key nor a touch outside closes this screen, so it goes away only
        // through the supplied listeners or code that dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.switchClickListener = switchClickListener;
        this.backClickListener = backClickListener;
        this.userName = userName;
    }

    private void initView() {
        messageText = (TextView) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_message_textview");
        switchText = (TextView) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_switch_textview");
        loadingImage = (ImageView) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_loading_img");
        // The back-door button receives backClickListener, and the switch text receives
        // switchClickListener, at the end of initView.
        backDoorButton = (Button) ResourceHelper.getInstance(mContext)
                .findViewByName(contentView, "lanteza_id_button_back_door");
        // 启动动画
        ((AnimationDrawable) loadingImage.getBackground()).start();

        // 检查assets配置文件决定是否显示
        boolean showSwitch = true;
        // The switch text stays visible unless lantezaSwitch.ini in assets sets LoginSwitch.
        // parseBoolean treats any value other than "true" (ignoring case) as false, which hides
        // it. A missing file, a missing key (toString on null) or any other exception keeps it
        // visible.
        try (InputStream in = mContext.getResources().getAssets()
                .open("lantezaSwitch.ini")) {
            Properties pro = new Properties();
            pro.load(in);
            showSwitch = Boolean.parseBoolean(pro.get("LoginSwitch").toString());
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            showSwitch = true;
        }

        if (!showSwitch) {
            switchText.setVisibility(View.GONE);
        }

        // The message is the stored name followed by a fixed suffix; a null name is printed as the
        // text "null" by string concatenation.
        messageText.setText(userName + "，登陆中...");
        switchText.setOnClickListener(switchClickListener);
        backDoorButton.setOnClickListener(backClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by its resource name through ResourceHelper, and it must be set
        // as the content before initView searches it.
        contentView = ResourceHelper.getInstance(mContext).inflateLayout(
                "lanteza_layout_dialog_logining");
        setContentView(contentView);

        initView();
    }
}
