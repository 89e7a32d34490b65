/*
 * Shows a customer-service chat page in a WebView and lets the page upload an image from the
 * gallery or camera. onCreate inflates the layout, sets address and title, wires ReWebChomeClient
 * and DefaultWebViewClient, creates the photo folder, then loads the page. When the page asks for
 * a file, openFileChooserCallBack keeps the page's callback in mUploadMsg and shows a two-item
 * dialog; the chosen activity's result, or cancelling the dialog, answers that callback and clears
 * it.
 */
package com.lanteza.game.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanteza.game.base.BaseActivity;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.util.ImageUtils;
import com.lanteza.game.util.PathUtils;
import com.lanteza.game.util.WebViewUtil;
import com.lanteza.game.widget.listener.DefaultWebViewClient;
import com.lanteza.game.widget.listener.ReWebChomeClient;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.lang.reflect.Method;

public class MyCustomerActivity extends BaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener, ReWebChomeClient.OpenFileChooserCallBack {
    /**
     * Request codes for camera and gallery; onActivityResult handles both alike.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private ImageView backBtn;
    private View contentView;
    /**
     * Intent launched for the last choice, kept because the image path is resolved from it
     * together with the returned data.
     */
    Intent mSourceIntent;
    /**
     * The page's pending file request; answered with a Uri or null, then set to null.
     */
    private ValueCallback<Uri> mUploadMsg;
    private String title;
    private TextView tvTitle;
    private String url;
    private WebView wvCustomerService;

    public MyCustomerActivity() {
        // Never runs; only references AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Item 0 opens the picker under the pick request code; item 1 has ImageUtils start the camera,
     * writing to a new file in the photo folder named by the current time in milliseconds.
     */
    class ImageSourceListener implements DialogInterface.OnClickListener {
        ImageSourceListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    dialog.dismiss();
                    MyCustomerActivity.this.mSourceIntent = ImageUtils.getPickImageIntent();
                    MyCustomerActivity.this.startActivityForResult(MyCustomerActivity.this.mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                    return;
                case 1:
                    MyCustomerActivity.this.mSourceIntent = ImageUtils.takePhoto(MyCustomerActivity.this, REQUEST_CODE_IMAGE_CAPTURE, new File(PathUtils.getPhotoDir(), System.currentTimeMillis() + ".jpg"));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Creates the photo folder that camera captures are written into.
     */
    private void fixDirPath() {
        String path = PathUtils.getPhotoDir();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Sets the chat page address and the header title, which reads customer service.
     */
    private void initData() {
        this.url = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM";
        this.title = "客服";
    }

    /**
     * Needs initView first for the WebView and back button; the back button closes the screen
     * through onClick.
     */
    private void initListener() {
        WebViewUtil.setupSettings(this.wvCustomerService.getSettings());
        this.backBtn.setVisibility(View.VISIBLE);
        this.backBtn.setOnClickListener(this);
        this.wvCustomerService.setWebChromeClient(new ReWebChomeClient(this));
        this.wvCustomerService.setWebViewClient(new DefaultWebViewClient());
    }

    private void initView() {
        this.backBtn = (ImageView) ResourceHelper.getInstance(this).findViewByName(this.contentView, "lanteza_id_win_back");
        this.tvTitle = (TextView) ResourceHelper.getInstance(this).findViewByName(this.contentView, "lanteza_id_win_title");
        this.wvCustomerService = (WebView) ResourceHelper.getInstance(this).findViewByName(this.contentView, "lanteza_id_wv_customer_service");
        this.tvTitle.setText(this.title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK can deliver an image. Both request codes resolve it the same way;
        // every other ending answers the page with null.
        if (resultCode == RESULT_OK) {
            Uri imageUri;
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                case REQUEST_CODE_IMAGE_CAPTURE:
                    try {
                        if (this.mUploadMsg != null) {
                            // Accepted only if the path is non-empty and the file exists;
                            // otherwise control falls through to the null answer below.
                            String imageFile = ImageUtils.getResultImagePath(this, this.mSourceIntent, data);
                            if (!TextUtils.isEmpty(imageFile) && new File(imageFile).exists()) {
                                imageUri = Uri.fromFile(new File(imageFile));
                                this.mUploadMsg.onReceiveValue(imageUri);
                                this.mUploadMsg = null;
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Another request code with RESULT_OK returns without touching mUploadMsg.
                default:
                    return;
            }
        }
        if (this.mUploadMsg != null) {
            this.mUploadMsg.onReceiveValue(null);
            this.mUploadMsg = null;
        }
    }

    /**
     * Closes the screen outright rather than stepping back through the chat page's history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Closing the dialog without a choice answers the page with null, ending its file request.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.mUploadMsg != null) {
            this.mUploadMsg.onReceiveValue(null);
            this.mUploadMsg = null;
        }
    }

    /**
     * Only the back button uses this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView = ResourceHelper.getInstance(this).inflateLayout("lanteza_layout_activity_customer_service");
        setContentView(this.contentView);
        initData();
        initView();
        initListener();
        fixDirPath();
        this.wvCustomerService.loadUrl(this.url);
    }

    /**
     * Calls the WebView's public no-argument onPause through reflection; failure to find or invoke
     * it is only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            Method method = this.wvCustomerService.getClass().getMethod("onPause", new Class[0]);
            method.invoke(this.wvCustomerService, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.wvCustomerService.onResume();
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.mUploadMsg = uploadMsg;
        showOptions();
    }

    /**
     * Items read choose picture and take photo, matching cases 0 and 1 of ImageSourceListener;
     * cancelling goes to onCancel.
     */
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(this);
        builder.setTitle("操作");
        builder.setItems(new String[]{"选择图片", "拍照"}, new ImageSourceListener());
        builder.show();
    }
}
