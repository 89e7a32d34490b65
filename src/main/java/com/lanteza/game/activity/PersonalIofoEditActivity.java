/*
 * Lets the user edit a profile that arrives in the launching intent under "user_info". onCreate
 * picks one of two layouts from a key in an assets properties file, then binds the widgets and
 * fills them from that PersonalInfo. Clicks open date, address and photo-source pickers through
 * ActionRouter, and their callbacks write straight into the shared mPersonalInfo and the views. A
 * camera or album result goes through a crop step into the head bitmap. Saving validates the text
 * fields and copies them into mPersonalInfo, then either sends the update at once or first uploads
 * the new head and sends the update from the upload callback. A successful update publishes the
 * info and closes the screen; onDestroy cancels pending requests and recycles the bitmap.
 */
package com.lanteza.game.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanteza.game.account.UpdateUserInfoControl;
import com.lanteza.game.account.UploadHeadControl;
import com.lanteza.game.base.BaseActivity;
import com.lanteza.game.bean.PersonalInfo;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.callback.function.ChoosePhotoFromCallBack;
import com.lanteza.game.callback.function.SelectAddressCallBack;
import com.lanteza.game.callback.function.SelectDataCallBack;
import com.lanteza.game.image.ImageLoader;
import com.lanteza.game.image.ImageQueueMode;
import com.lanteza.game.resource.ResourceHelper;
import com.lanteza.game.data.UserSession;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.util.DensityUtil;
import com.lanteza.game.util.ImageUtils;
import com.lanteza.game.util.InputValidator;
import com.lanteza.game.util.PathUtils;
import com.lanteza.game.util.ToastUtil;
import com.lanteza.game.widget.CircleImageView;
import com.lanteza.game.widget.plugin.SDKEditText;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * Activity that also serves as its own click listener and permission-result callback; every
 * clickable view shares onClick, which dispatches by comparing view ids.
 */
public class PersonalIofoEditActivity extends BaseActivity implements
                ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
        /**
         * Root view inflated by name in onCreate; initView finds every widget under it by name, so
         * it must be set before initView runs.
         */
        private View contentView;

        private ImageView imgBack;
        private TextView tvTtitle;

        /**
         * In the shown code this is only compared in onRequestPermissionsResult; selectCamera
         * makes its own request with 1895.
         */
        public static final int CAMERA_OK = 1001;
        private CircleImageView ivHead;
        private RelativeLayout myHeadLayout;
        private LinearLayout addressLayout;
        /**
         * In the default layout etNick and etName are looked up by name; in the special-package
         * layout they are built in code and added to layoutNick and layoutName.
         */
        private EditText etNick;
        private EditText etName;
        private LinearLayout birthdayLayout;
        private TextView tvBirthday;
        private TextView tvAddress;
        private EditText etAddress;
        private EditText etPhone;
        private EditText etEmail;
        private Button btnSave;

        /**
         * Target file for a camera or album result, recreated on every attempt; takePhotoSavePath
         * holds its absolute path, which the crop and decode steps in onActivityResult read.
         */
        private File file;
        private String takePhotoSavePath;
        /**
         * Cropped head image, or null when no new head was chosen; saveUserInfo uploads it only
         * when it is non-null, and onDestroy recycles it.
         */
        private Bitmap head;
        /**
         * URL returned by a successful head upload; the same value is also written into
         * mPersonalInfo before the update is sent.
         */
        String headUrl;

        private ImageLoader mImageLoader;
        /**
         * The one profile object the whole screen edits: picker callbacks and saveUserInfo mutate
         * it, the update request sends it, and on success it is passed to ActionRouter.
         */
        PersonalInfo mPersonalInfo;

        private SelectDataCallBack mSelectDataCallBack;
        private SelectAddressCallBack mSelectAddressCallBack;
        private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;
        /**
         * Holds the latest profile update request; each new request first cancels the previous
         * one, so at most one reports back to updataUserInfoCallBack.
         */
        UpdateUserInfoControl mUpdataUserInfoControl;

        /**
         * Holds the latest head upload; saveUserInfo cancels an earlier one before starting a new
         * upload.
         */
        private UploadHeadControl mUploadHeadControl;

        private LinearLayout layoutNick;
        private LinearLayout layoutName;
        /**
         * Set in onCreate before inflation; it selects both the layout and the set of view names
         * that initView looks up.
         */
        private boolean isSpecailPackageName = false;

        public PersonalIofoEditActivity() {
                // Boolean.FALSE unboxes to false, so the branch never executes; its only effect is
                // that the constructor's code refers to the AntilazyLoad class.
                if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                }
        }

        /**
         * Builds the three picker listeners and the two request callbacks. onCreate calls it after
         * initView and before initListener, so no click can reach onClick before these listeners
         * exist.
         */
        private void initCallBack() {
                mSelectDataCallBack = new SelectDataCallBack() {

                        @Override
                        public void onSelectFinish(String selectDataStr,
                                                        String dateTimeStampStr) {
                                // Only the formatted date string is kept; dateTimeStampStr is
                                // ignored. Because it is stored in mPersonalInfo, the next date
                                // picker opens on this value.
                                tvBirthday.setText(selectDataStr);
                                mPersonalInfo.setBirthday(selectDataStr);
                        }
                };

                mSelectAddressCallBack = new SelectAddressCallBack() {

                        @Override
                        public void onSelectFinish(String province, String city,
                                                        String area) {
                                // The three parts are joined with hyphens: province A, city B and
                                // area C give "A-B-C", the same form initView builds from stored
                                // parts.
                                String addressStr = province + "-" + city + "-"
                                                + area;
                                tvAddress.setText(addressStr);
                                // The parts are what the form shows and saves; the joined
                                // "province-city-area" string is stored as the city id, which
                                // onClick passes back to the address picker as its starting value.
                                mPersonalInfo.setProvince(province);
                                mPersonalInfo.setCity(city);
                                mPersonalInfo.setZone(area);
                                mPersonalInfo.setCityiId(addressStr);
                        }
                };

                mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {

                        @Override
                        public void onChoosePhotoFrom(int fromID) {
                                // Only 0 and 1 are handled; any other fromID does nothing and
                                // leaves the current head unchanged.
                                if (fromID == 0) {//相册从选取图片
                                        selectPickPhoto();
                                } else if (fromID == 1) {//拍照
                                        selectCamera();
                                }
                        }

                };

                // Saving with a new head is two steps: the image is uploaded first, and only on
                // code 1 is the returned URL stored in mPersonalInfo and the profile update sent.
                // That way the update carries the new image URL. On a failure the control has
                // toasted the message, and the loading dialog from saveUserInfo closes.
                uploadHeadCallBack = new ActionCallBack() {

                        {
                                // Same never-taken branch as in the constructor; it only
                                // references the AntilazyLoad class from this anonymous class.
                                if (Boolean.FALSE) {
                                        System.out.println(AntilazyLoad.class);
                                }
                        }

                        @Override
                        public void onActionResult(int callBackCode, Object result) {
                                if (callBackCode == 1) {
                                        headUrl = (String)result;
                                        mPersonalInfo.setImageUrl((String) result);
                                        // An update still pending from an earlier save is
                                        // cancelled so that only this one reports to
                                        // updataUserInfoCallBack.
                                        if (mUpdataUserInfoControl != null) {
                                                mUpdataUserInfoControl.cancel();
                                        }
                                        mUpdataUserInfoControl = new UpdateUserInfoControl(
                                                        PersonalIofoEditActivity.this);
                                        mUpdataUserInfoControl.updateUserInfo(
                                                        UserSession.getUserInfo().getUserName(),
                                                        mPersonalInfo, updataUserInfoCallBack);
                                } else {
                                        // A failed upload leaves head and the form untouched, so
                                        // pressing save again retries the upload with the same
                                        // bitmap.
                                        ActionRouter.getInstance().dismissProgressDialog();
                                }
                        }
                };

                updataUserInfoCallBack = new ActionCallBack() {

                        {
                                if (Boolean.FALSE) {
                                        System.out.println(AntilazyLoad.class);
                                }
                        }

                        @Override
                        public void onActionResult(int callBackCode, Object result) {
                                // Dismissed for every result code, so the loading dialog opened in
                                // saveUserInfo closes whether the update succeeded or not.
                                ActionRouter.getInstance().dismissProgressDialog();
                                if (callBackCode == 1) {
                                        // 更新全局个人信息
                                        ActionRouter.getInstance().updatePersonalInfo(mPersonalInfo);
                                        // The screen closes only on code 1; on any other code it
                                        // stays open with the edited values so the user can save
                                        // again.
                                        finish();
                                }
                        }
                };
        }

        /**
         * Assigned in initCallBack and null until then; saveUserInfo can only be reached after
         * that, through the save button.
         */
        private ActionCallBack uploadHeadCallBack;

        private ActionCallBack updataUserInfoCallBack;

        private void initData() {
                // Gets the shared ImageLoader with the arguments shown; initView calls loadImage
                // on it, so initData must run first.
                mImageLoader = ImageLoader.getInstance(3, ImageQueueMode.LIFO);
                // There is no null check and initView reads this object right away, so the
                // launching intent must carry a PersonalInfo under "user_info".
                mPersonalInfo = (PersonalInfo) getIntent().getSerializableExtra(
                                "user_info");
        }

        /**
         * Only five views get the listener; addressLayout has none, so the address picker opens
         * only from a tap on tvAddress itself.
         */
        private void initListener() {
                imgBack.setOnClickListener(this);
                myHeadLayout.setOnClickListener(this);
                birthdayLayout.setOnClickListener(this);
                tvAddress.setOnClickListener(this);
                btnSave.setOnClickListener(this);
        }

        /**
         * Looks up every widget under contentView by name, using one of two name sets chosen by
         * isSpecailPackageName, then fills them from mPersonalInfo.
         */
        private void initView() {
                imgBack = (ImageView) ResourceHelper.getInstance(this).findViewByName(
                                contentView, "lanteza_id_win_back");
                tvTtitle = (TextView) ResourceHelper.getInstance(this).findViewByName(contentView,
                                "lanteza_id_win_title");
                tvTtitle.setText("个人信息");
                imgBack.setVisibility(View.VISIBLE);

                // The second layout uses "editInfo" view names for most widgets, but has no
                // nickname or real-name fields, so those two are built below and added to their
                // container rows.
                if (isSpecailPackageName) {
                        ivHead = (CircleImageView) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_editInfo_iv_head");
                        myHeadLayout = (RelativeLayout) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_editInfo_rl_my_head");
                        addressLayout = (LinearLayout) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_editInfo_ll_address");
                        birthdayLayout = (LinearLayout) ResourceHelper.getInstance(this).findViewByName(
                                        contentView, "lanteza_id_editInfo_ll_birthday");
                        tvBirthday = (TextView) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_editInfo_tv_birthday");
                        tvAddress = (TextView) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_editInfo_tv_address");
                        etAddress = (EditText) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_editInfo_et_address");
                        etPhone = (EditText) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_editInfo_et_phone");
                        etEmail = (EditText) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_editInfo_et_email");
                        btnSave = (Button) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_editInfo_btn_save");
                        layoutNick = (LinearLayout) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_layout_nick");
                        layoutName = (LinearLayout) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_layout_xingming");
                        etNick = new SDKEditText(this);
                        // A width of 0 with weight 1 makes the field fill whatever room is left in
                        // its row; the 30dp right margin is converted to pixels with DensityUtil.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        params.rightMargin = DensityUtil.dip2px(this, 30);
                        etNick.setLayoutParams(params);
                        // No background, a grey hint, single line, 13sp text and right gravity
                        // make the field match the layout's own inputs; etName below is built the
                        // same way.
                        etNick.setBackgroundDrawable(null);
                        etNick.setHint("请输入昵称");
                        etNick.setPadding(0, DensityUtil.dip2px(this, 15), 0, DensityUtil.dip2px(this,
                                        15));
                        etNick.setSingleLine(true);
                        etNick.setHintTextColor(Color.parseColor("#737372"));
                        etNick.setTextSize(13);
                        etNick.setGravity(Gravity.RIGHT);

                        etName = new SDKEditText(this);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        params1.rightMargin = DensityUtil.dip2px(this, 30);
                        etName.setLayoutParams(params1);
                        etName.setBackgroundDrawable(null);
                        etName.setHint("请输入真实姓名");
                        etName.setPadding(0, DensityUtil.dip2px(this, 15), 0, DensityUtil.dip2px(this,
                                        15));
                        etName.setSingleLine(true);
                        etName.setHintTextColor(Color.parseColor("#737372"));
                        etName.setTextSize(13);
                        etName.setGravity(Gravity.RIGHT);
                        // Prints each view reference at error level, so a view that the second
                        // layout does not supply shows up as null in the log.
                        Log.e("WLGame:", "contentView:" + contentView);
                        Log.e("WLGame:", "imgBack:" + imgBack);
                        Log.e("WLGame:", "tvTtitle:" + tvTtitle);
                        Log.e("WLGame:", "ivHead:" + ivHead);
                        Log.e("WLGame:", "myHeadLayout:" + myHeadLayout);
                        Log.e("WLGame:", "addressLayout:" + addressLayout);
                        Log.e("WLGame:", "etNick:" + etNick);
                        Log.e("WLGame:", "birthdayLayout:" + birthdayLayout);
                        Log.e("WLGame:", "tvBirthday:" + tvBirthday);
                        Log.e("WLGame:", "tvAddress:" + tvAddress);
                        Log.e("WLGame:", "etAddress:" + etAddress);
                        Log.e("WLGame:", "etPhone:" + etPhone);
                        Log.e("WLGame:", "etName:" + etName);
                        Log.e("WLGame:", "etEmail:" + etEmail);
                        Log.e("WLGame:", "btnSave:" + btnSave);
                        Log.e("WLGame:", "layoutNick:" + layoutNick);
                        Log.e("WLGame:", "layoutName:" + layoutName);
                        Log.e("WLGame:", "------------------------------");
                        Log.e("WLGame:", "---------            ---------");
                        Log.e("WLGame:", "------------------------------");
                        // Both container rows must exist in the second layout; addView on a null
                        // field throws NullPointerException here.
                        layoutNick.addView(etNick);
                        layoutName.addView(etName);
                } else {
                        // Default layout: all widgets, including etNick and etName, come straight
                        // from the inflated view by name.
                        ivHead = (CircleImageView) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_iv_head");
                        myHeadLayout = (RelativeLayout) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_rl_my_head");
                        addressLayout = (LinearLayout) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_ll_address");
                        birthdayLayout = (LinearLayout) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_ll_birthday");
                        tvBirthday = (TextView) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_tv_birthday");
                        tvAddress = (TextView) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_tv_address");
                        etAddress = (EditText) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_et_address");
                        etPhone = (EditText) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_et_phone");
                        etEmail = (EditText) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_et_email");
                        btnSave = (Button) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_btn_save");
                        etNick = (EditText) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_et_nick");
                        etName = (EditText) ResourceHelper.getInstance(this).findViewByName(contentView,
                                        "lanteza_id_et_name");
                }

                // The default drawable is set first and loadImage is then asked to replace it with
                // the image at the profile's URL.
                ivHead.setImageDrawable(ResourceHelper.getInstance(this).getDrawable(
                                "lanteza_personal_default_img"));
                mImageLoader.loadImage(mPersonalInfo.getImageUrl(), ivHead, true);
                etNick.setText(mPersonalInfo.getUserIName());
                String birthday = mPersonalInfo.getBirthday();
                // An empty or null birthday only shows a fixed default in the view; mPersonalInfo
                // keeps its empty value, so the date picker and the saved profile still get the
                // original.
                if (TextUtils.isEmpty(birthday)) {
                        birthday = "1999-9-9";
                }
                tvBirthday.setText(birthday);
                etAddress.setText(mPersonalInfo.getAddress());
                etPhone.setText(mPersonalInfo.getPhone());
                etName.setText(mPersonalInfo.getRealName());
                etEmail.setText(mPersonalInfo.getEmail());
                String province = mPersonalInfo.getProvince();
                String city = mPersonalInfo.getCity();
                String zone = mPersonalInfo.getZone();
                // If any of the three parts is empty, the stored tvAddress text is shown instead;
                // otherwise they are joined as in the address callback, e.g. A, B, C shows
                // "A-B-C".
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)
                                || TextUtils.isEmpty(zone)) {
                        tvAddress.setText(mPersonalInfo.getTvAddress());
                } else {
                        tvAddress.setText(province + "-" + city + "-" + zone);
                }
        }

        /**
         * Checks run in a fixed order and stop at the first failure with a toast: nickname empty,
         * nickname with a space, real name empty, real name with a space, phone, then email. The
         * address field is never checked. Only a plain space is looked for, so "a b" fails
         * (indexOf returns 1) while other whitespace passes.
         */
        private void saveUserInfo() {
                String nickStr = etNick.getText().toString();
                String nameStr = etName.getText().toString();
                String phoneStr = etPhone.getText().toString();
                String addressStr = etAddress.getText().toString();
                String emailStr = etEmail.getText().toString();
                if (TextUtils.isEmpty(nickStr)) {
                        ToastUtil.showToast("昵称不得为空", PersonalIofoEditActivity.this);
                } else if (nickStr.indexOf(" ") != -1) {
                        ToastUtil.showToast("昵称不得含有空格", PersonalIofoEditActivity.this);
                } else if (TextUtils.isEmpty(nameStr)) {
                        ToastUtil.showToast("真实姓名不得为空", PersonalIofoEditActivity.this);
                } else if (nameStr.indexOf(" ") != -1) {
                        ToastUtil.showToast("真实姓名不得含有空格", PersonalIofoEditActivity.this);
                } else if (!InputValidator.isPhoneNumber(phoneStr)) {
                        ToastUtil.showToast("请输入正确的手机号", PersonalIofoEditActivity.this);
                } else if (!InputValidator.isEmail(emailStr)) {
                        ToastUtil.showToast("请输入正确的邮箱地址", PersonalIofoEditActivity.this);
                } else {
                        // This dialog is closed by updataUserInfoCallBack on any result, or by
                        // uploadHeadCallBack when the upload fails.
                        ActionRouter.getInstance()
                                        .showLoading(PersonalIofoEditActivity.this, "保存中...");
                        // The fields are written into mPersonalInfo before either request starts,
                        // so the update, whether sent here or after the upload, carries the edited
                        // values.
                        mPersonalInfo.setUserIName(nickStr);
                        mPersonalInfo.setAddress(addressStr);
                        mPersonalInfo.setRealName(nameStr);
                        mPersonalInfo.setPhone(phoneStr);
                        mPersonalInfo.setEmail(emailStr);
                        // With no new head the update goes out at once; with one, the upload runs
                        // first and its callback sends the update with the returned URL.
                        if (head == null) {
                                if (mUpdataUserInfoControl != null) {
                                        mUpdataUserInfoControl.cancel();
                                }
                                mUpdataUserInfoControl = new UpdateUserInfoControl(
                                                PersonalIofoEditActivity.this);
                                mUpdataUserInfoControl.updateUserInfo(UserSession.getUserInfo()
                                                .getUserName(), mPersonalInfo, updataUserInfoCallBack);
                        } else {
                                if (mUploadHeadControl != null) {
                                        mUploadHeadControl.cancel();
                                }
                                mUploadHeadControl = new UploadHeadControl(
                                                PersonalIofoEditActivity.this);
                                mUploadHeadControl.uploadHead(head, uploadHeadCallBack);
                        }
                }
        }

        /**
         * Tests the camera by opening the default camera and writing its own parameters back; any
         * exception along the way returns false. In the shown code, selectCamera calls it only
         * where runtime permissions do not apply.
         */
        public boolean cameraIsCanUse() {
                boolean isCanUse = true;
                Camera mCamera = null;
                try {
                        mCamera = Camera.open();
                        Camera.Parameters mParameters = mCamera.getParameters();
                        mCamera.setParameters(mParameters);
                } catch (Exception e) {
                        isCanUse = false;
                }

                // A camera that opened is released even if the parameter step threw; a failed
                // release is only logged, and the earlier result is still returned.
                if (mCamera != null) {
                        try {
                                mCamera.release();
                        } catch (Exception e) {
                                e.printStackTrace();
                                return isCanUse;
                        }
                }
                return isCanUse;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Cancelled or failed results are ignored, so head and the preview keep their
                // previous values.
                if (resultCode == RESULT_OK ) {
                        // Request codes form a chain: 1 comes from selectPickPhoto and 2 from
                        // selectCamera; both start a crop that reports back with 100, where the
                        // file at takePhotoSavePath is decoded.
                        switch (requestCode) {
                        case 1: // picked from the album, crop it
                                // The album item's URI is cropped into the file prepared by
                                // selectPickPhoto; the crop activity reports back with code 100.
                                startActivityForResult(
                                                ImageUtils.getCropIntent(data.getData(),
                                                                takePhotoSavePath, 200, 200, 200, 200),
                                                100);
                                break;
                        case 2: // taken with the camera, crop it
                                String picPath = ImageUtils
                                                .startCrop(PersonalIofoEditActivity.this,
                                                                100,
                                                                takePhotoSavePath, 200, 200, 1, true);
                                // startCrop returns the path the cropped image will use; keeping
                                // it in takePhotoSavePath makes case 100 decode that file rather
                                // than the raw photo.
                                takePhotoSavePath = picPath;
                                break;
                        case 100: // cropped image is ready
                                // The cropped file is decoded with the 1000 by 1000 arguments
                                // passed to decodeBitmap; assigning head makes the next save
                                // upload this image.
                                head = ImageUtils.decodeBitmap(new File(takePhotoSavePath),
                                                1000, 1000);
                                ivHead.setImageBitmap(head);
                                break;
                        default:
                                break;
                        }
                }
        }

        @Override
        public void onClick(View v) {
                // Back closes without saving, the head row opens the photo-source dialog, birthday
                // and address open pickers seeded with the current values, and save runs
                // saveUserInfo.
                int viewId = v.getId();
                if (viewId == imgBack.getId()) {
                        finish();
                } else if (viewId == myHeadLayout.getId()) {
                        ActionRouter.getInstance().showChoosePhotoDialog(PersonalIofoEditActivity.this,
                                        mChoosePhotoFromCallBack);
                } else if (viewId == birthdayLayout.getId()) {
                        ActionRouter
                                        .getInstance()
                                        .showDatePicker(PersonalIofoEditActivity.this,
                                                        mPersonalInfo.getBirthday(),
                                                        mSelectDataCallBack);
                } else if (viewId == tvAddress.getId()) {
                        // This is the joined "province-city-area" string stored by the address
                        // callback, or whatever value the launching intent carried.
                        String cityId = mPersonalInfo.getCityiId();
                        ActionRouter.getInstance().showAddressPicker(PersonalIofoEditActivity.this,
                                        cityId, mSelectAddressCallBack);
                } else if (viewId== btnSave.getId()) {
                        saveUserInfo();
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The layout depends on the assets file lantezaSwitch.ini. If the package name
                // starts with its WscsPackageName value, the second layout is used. Any exception,
                // including a missing file or key, leaves the default false.
                String packageName = getPackageName();
                //到assets读取文件
                try (InputStream in = getResources().getAssets().open("lantezaSwitch.ini")) {
                        Properties p = new Properties();
                        p.load(in);
                        if (packageName.startsWith(p.get("WscsPackageName").toString())) {
                                isSpecailPackageName = true;
                        } else {
                                isSpecailPackageName = false;
                        }
                }catch (Exception e){
                        e.printStackTrace();
                }
                // The layout chosen here must agree with the name set that initView uses under the
                // same flag.
                if (isSpecailPackageName) {
                        contentView = ResourceHelper.getInstance(this).inflateLayout("lanteza_layout_activity_personal_info_edit_2");
                } else {
                        contentView = ResourceHelper.getInstance(this).inflateLayout("lanteza_layout_activity_personal_info_edit");
                }
                setContentView(contentView);
                // Order matters: initData supplies mPersonalInfo and the image loader that
                // initView reads, initCallBack builds the listeners, and initListener attaches
                // clicks last.
                initData();
                initView();
                initCallBack();
                initListener();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Any pending upload or update is cancelled, then the head bitmap is recycled if
                // still live; setting it to null keeps later code away from the recycled bitmap.
                if (mUploadHeadControl != null) {
                        mUploadHeadControl.cancel();
                }
                if (mUpdataUserInfoControl != null) {
                        mUpdataUserInfoControl.cancel();
                }
                if(head!=null && !head.isRecycled()){
                        head.recycle();
                        head=null;
                }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The back key is handled here: it sets RESULT_CANCELED and finishes, and the
                // method returns false for it; every other key returns the superclass result.
                boolean keyDown = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 按返回键
                        setResult(RESULT_CANCELED);
                        finish();
                } else {
                        keyDown = super.onKeyDown(keyCode, event);
                }
                return keyDown;
        }

        // 系统授权回调
        @Override
        public void onRequestPermissionsResult(int requestCode,
                        String[] permissions, int[] grantResults) {
                // The camera can open only when the request code matches and runtime permissions
                // apply; any other code, or an older device or target, gets the same toast.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // The camera permission is asked with CAMERA_OK by the photo dialog and with 1895
                // by selectCamera()
                if ((requestCode == CAMERA_OK || requestCode == 1895) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                        // Only the first result is read, since selectCamera asks for the camera
                        // permission alone; on grant it calls selectCamera again, which now passes
                        // the check and launches the camera.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                selectCamera();
                        } else {
                                ToastUtil.showToast("(425)相机权限未开启，请手动打开相机权限", PersonalIofoEditActivity.this);
                        }
                } else {
                        ToastUtil.showToast("(425)相机权限未开启，请手动打开相机权限", PersonalIofoEditActivity.this);
                }
        }

        /**
         * On API 23 or later with a target of 23 or later, a missing camera permission triggers a
         * request with code 1895 and returns, and onRequestPermissionsResult re-enters this
         * method. Otherwise the hardware is probed with cameraIsCanUse.
         */
        public void selectCamera() {
                // 权限判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.CAMERA};
                        if (ContextCompat.checkSelfPermission(PersonalIofoEditActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(PersonalIofoEditActivity.this, permissions, 1895);
                                return;
                        }
                } else {
                        if (!cameraIsCanUse()) {
                                ToastUtil.showToast("(425)相机权限未开启，请手动打开相机权限", PersonalIofoEditActivity.this);
                                return;
                        }
                }

                // Each call creates a new file in the photo directory named by the current time in
                // milliseconds and records its path for onActivityResult; the camera reports back
                // with request code 2.
                file = new File(PathUtils.getPhotoDir(),System.currentTimeMillis() + ".jpg");
                takePhotoSavePath = file.getAbsolutePath();
                //权限正常，打开相机
                ImageUtils.takePhoto(PersonalIofoEditActivity.this,
                                2, file);
        }

        /**
         * No permission check is made here; the crop target file is prepared the same way as for
         * the camera, and the picker reports back with request code 1.
         */
        public void selectPickPhoto() {
                file = new File(PathUtils.getPhotoDir(),System.currentTimeMillis() + ".jpg");
                takePhotoSavePath = file.getAbsolutePath();
                ImageUtils.pickPhoto(
                                PersonalIofoEditActivity.this,
                                1, file);
        }

}
