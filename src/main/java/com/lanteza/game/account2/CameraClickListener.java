package com.lanteza.game.account2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lanteza.game.activity.PersonalIofoEditActivity;
import com.lanteza.game.manager.ActionRouter;
import com.lanteza.game.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

class CameraClickListener implements View.OnClickListener {
    final SelectPhotoDialog owner;

    CameraClickListener(SelectPhotoDialog dialog) {
        owner = dialog;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * On API 23 and up, a missing CAMERA grant sends a request with code 1001 (the activity's
     * CAMERA_OK, which opens the camera once granted) and ends this click. With a grant, or below
     * 23, a failed open test also ends it with the same toast. Only success reports the camera (1).
     */
    @Override
    public void onClick(View v) {
        // 6.0以上系统需要手动添加权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(owner.mContext,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions((Activity) owner.mContext,
                        new String[]{Manifest.permission.CAMERA},
                        PersonalIofoEditActivity.CAMERA_OK);
                ToastUtil.showToast("相机权限未开启，请手动打开相机权限",owner.mContext);
                return;
            } else {
                if(!owner.cameraIsCanUse()){
                    ToastUtil.showToast("相机权限未开启，请手动打开相机权限",owner.mContext);
                    return;
                }
            }
        }else{
            if(!owner.cameraIsCanUse()){
                ToastUtil.showToast("相机权限未开启，请手动打开相机权限",owner.mContext);
                return;
            }
        }

        if (owner.mChoosePhotoFromCallBack != null) {
            owner.mChoosePhotoFromCallBack.onChoosePhotoFrom(1);
        }
        ActionRouter.getInstance().closeSelectPhotoDialog();
    }
}
