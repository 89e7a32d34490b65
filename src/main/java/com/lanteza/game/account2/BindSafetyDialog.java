/*
 * Walks the user through binding a security phone in three marked stages inside one full-screen
 * dialog. The confirm button first verifies the account password, and VerifyPwdCallback then calls
 * showPhoneStage, which swaps the confirm listener for PhoneCheckClickListener. showCodeStage
 * later swaps it for PhoneBindClickListener, and BindSuccessCallback passes the returned token to
 * showNewPhoneStage, which reveals the final panel. The typed phone, token, views and pending
 * tasks sit in package-private fields that these helper classes read and write. onCreate must run
 * initView before initCallBack and initListener.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanteza.game.account.PhoneBindTask;
import com.lanteza.game.account.PhoneCodeTask;
import com.lanteza.game.account.UserInfoTask;
import com.lanteza.game.base.BaseFullScreenDialog;
import com.lanteza.game.bean.UserInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.widget.TimeTextView;
import com.lanteza.game.widget.plugin.SDKEditText;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 绑定密保对话框。
 */
public class BindSafetyDialog extends BaseFullScreenDialog implements View.OnClickListener {
    private View contentView;
    private UserInfoTask verifyPwdRequest;
    /**
     * Package-private, like sendCodeRequest, so other classes in this package can assign the task.
     * onDetachedFromWindow cancels whichever of them is non-null.
     */
    PhoneBindTask bindPhoneRequest;
    PhoneCodeTask sendCodeRequest;

    /**
     * Package-private so code outside this class can show phone errors. showCodeStage hides it
     * again.
     */
    TextView tvPhoneError;
    private TextView stageOneTitle;
    private TextView stageOneText;
    private TextView stageTwoTitle;
    private TextView stageTwoText;
    private TextView stageThreeTitle;
    private TextView stageThreeText;
    private TextView tvTips;

    private ImageView imgBack;
    private TextView tvTtitle;
    SDKEditText etSecurity;
    private Button confirmButton;
    /**
     * Public so CodeTimerCallback can restart or reset its countdown after each send-code result.
     */
    public TimeTextView getCodeAgainView;
    private LinearLayout mainLayout;
    private LinearLayout newMainLayout;


    String bindPhone;
    String userName;
    /**
     * Empty until showNewPhoneStage stores the bind result. Once it is non-empty, both the back
     * button and BindDialogCancelListener report it through onPhoneBound.
     */
    String token;

    /**
     * The phone the code is sent to. showCodeStage masks it, so by then it must hold at least 8
     * characters.
     */
    String inputPhone;
    String inputCode;

    private ActionCallBack verifyPwdCallback;
    /**
     * Created once in initCallBack and reused for every request, so they must exist before any
     * click reaches onClick.
     */
    ActionCallBack sendCodeCallback;
    ActionCallBack bindPhoneCallback;

    public BindSafetyDialog(Context context, String bindPhone, String userName) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.bindPhone = bindPhone;
        this.userName = userName;
    }

    private void verifySecurityPassword() {
        String pwd = etSecurity.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(mContext, "请输入密码", Toast.LENGTH_SHORT);
            return;
        }
        if (!TextUtils.isEmpty(pwd)) {
            // The loading dialog shown here is dismissed by VerifyPwdCallback on every result.
            ActionRouter.getInstance().showLoading(mContext, "正在验证密码");
            UserInfo userInfo = new UserInfo(UserSession.getUserInfo(), false);
            // The typed password is set on a copy of the session user and loaded. A pending
            // verification is cancelled first, and VerifyPwdCallback moves to the phone stage on
            // 1.
            userInfo.setPassword(pwd);
            if (verifyPwdRequest != null) {
                verifyPwdRequest.cancelTask();
            }
            verifyPwdRequest = new UserInfoTask(mContext);
            verifyPwdRequest.load(userInfo, verifyPwdCallback);
        } else {
            ToastUtil.showToast(mContext, "请输入密码", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Each callback keeps this dialog so it can drive the stage changes. They must be built before
     * initListener wires the clicks that use them.
     */
    private void initCallBack() {
        verifyPwdCallback = new VerifyPwdCallback(this);
        sendCodeCallback = new CodeTimerCallback(this);
        bindPhoneCallback = new BindSuccessCallback(this);
    }

    /**
     * The confirm button starts with this class as its listener, so the first confirm verifies the
     * password. showPhoneStage and showCodeStage replace that listener later.
     */
    private void initListener() {
        imgBack.setOnClickListener(this);
        getCodeAgainView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // A cancel follows the same path as the back button in onClick.
        setOnCancelListener(new BindDialogCancelListener(this));
    }

    private void initView() {
        imgBack = (ImageView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_back");
        tvTtitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_win_title");
        tvTtitle.setText("设置密保");
        imgBack.setVisibility(View.VISIBLE);

        stageOneTitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_stage_one");
        stageOneText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_stage_one_text");
        stageTwoTitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_stage_two");
        stageTwoText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_stage_two_text");
        stageThreeTitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_stage_three");
        stageThreeText = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_stage_three_text");
        tvTips = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_tips");
        tvPhoneError = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_tv_phone_error");
        etSecurity = (SDKEditText) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_et_security");
        confirmButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_btn_security_confirm");
        mainLayout = (LinearLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_ll_main");
        newMainLayout = (LinearLayout) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_ll_new_main");
        getCodeAgainView = (TimeTextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_btn_get_code_again");
        etSecurity.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_border_shape"));
        etSecurity.setTextColor(ResourceHelper.getInstance(mContext).getColor("lanteza_personal_text1"));

        InputValidator.initEditText(etSecurity);
    }

    /**
     * Reuses the password field for a phone number. It clears the field, switches it to phone
     * input, marks stages one and two with the bound icon and red text, and replaces the confirm
     * listener so later taps check the phone instead of the password.
     */
    public void showPhoneStage() {
        etSecurity.setText("");
        tvTips.setText("请先输入手机号码");
        stageOneTitle.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_ic_icon_safety_bind"));
        stageOneText.setTextColor(Color.parseColor("#d71b1b"));
        stageTwoTitle.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_ic_icon_safety_bind"));
        etSecurity.setInputType(InputType.TYPE_CLASS_PHONE);
        stageTwoText.setTextColor(Color.parseColor("#d71b1b"));

        confirmButton.setOnClickListener(new PhoneCheckClickListener(this));
    }


    /**
     * Needs inputPhone set with at least 8 characters. For 12345678901 the tip reads 1234****901.
     * It clears the field for a numeric code, hides the phone error, shows the resend view and
     * sends confirm taps to PhoneBindClickListener.
     */
    protected void showCodeStage() {
        etSecurity.setText("");
        tvTips.setText("已经给手机" + inputPhone.replace(inputPhone.substring(4, 8), "****") + "发送验证码");
        tvPhoneError.setVisibility(View.GONE);
        confirmButton.setText("确认验证码");
        getCodeAgainView.setVisibility(View.VISIBLE);
        etSecurity.setInputType(InputType.TYPE_CLASS_NUMBER);
        confirmButton.setOnClickListener(new PhoneBindClickListener(this));
    }

    /**
     * The token is stored before any view changes, so back and cancel can report it. mainLayout is
     * then hidden, stages two and three are marked, and newMainLayout is shown.
     */
    public void showNewPhoneStage(String token) {
        this.token = token;
        mainLayout.setVisibility(View.GONE);
        stageTwoTitle.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_ic_icon_safety_bind"));
        stageTwoText.setTextColor(Color.parseColor("#d71b1b"));
        stageThreeTitle.setBackgroundDrawable(ResourceHelper.getInstance(mContext).getDrawable("lanteza_ic_icon_safety_bind"));
        stageThreeText.setTextColor(Color.parseColor("#d71b1b"));
        newMainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {
            ActionRouter.getInstance().dismissBindSafetyDialog();
            if (!TextUtils.isEmpty(token)) {
                ActionRouter.getInstance().onPhoneBound(token);
            }
        } else if (id == getCodeAgainView.getId()) {
            // The phone is re-read from the field unless the tip already says a code was sent and
            // inputPhone holds 11 characters. In the code stage the field holds the code, so
            // keeping inputPhone there, for example 12345678901, stops the resend from going to
            // the code digits.
            if (tvTips.getText().toString().indexOf("发送验证码") == -1 || inputPhone == null || inputPhone.length() != 11) {
                inputPhone = etSecurity.getText().toString().trim();
            }
            // The countdown starts before the request, and CodeTimerCallback resets it when the
            // send fails.
            getCodeAgainView.startCountDown();
            sendCodeRequest = new PhoneCodeTask(mContext);
            sendCodeRequest.sendCode(inputPhone, sendCodeCallback);
        } else if (id == confirmButton.getId()) {
            // Reached only while this class is still the confirm listener, that is, before
            // showPhoneStage replaces it.
            verifySecurityPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by name inside it.
        contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_bind_safety");
        setContentView(contentView);
        initView();
        initCallBack();
        initListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels each request still held when the dialog leaves the window. The password check
        // uses cancelTask, and the other two use cancel.
        if (verifyPwdRequest != null) {
            verifyPwdRequest.cancelTask();
        }
        if (bindPhoneRequest != null) {
            bindPhoneRequest.cancel();
        }
        if (sendCodeRequest != null) {
            sendCodeRequest.cancel();
        }
    }
}
