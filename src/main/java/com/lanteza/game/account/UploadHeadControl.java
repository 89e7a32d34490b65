/*
 * Turns a Bitmap into a Base64 string inside the request and sends it with the session user name.
 * uploadHead cancels an unfinished upload first and tracks the new one in task for cancel.
 */
package com.lanteza.game.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.lanteza.game.api.GameApi;
import com.lanteza.game.base.BaseNetworkTask;
import com.lanteza.game.base.RequestTask;
import com.lanteza.game.bean.response.UrlResponse;
import com.lanteza.game.callback.function.ActionCallBack;
import com.lanteza.game.data.UserSession;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.ByteArrayOutputStream;

/**
 * Uploads a head image for the session user as Base64 JPEG: 1 with the image URL; otherwise the
 * message is toasted and reported with 2.
 */
public class UploadHeadControl extends BaseNetworkTask {
	private RequestTask task;

	public UploadHeadControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void cancel() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.onCancel();
		}
	}

	public void uploadHead(final Bitmap head, ActionCallBack callback) {
		// The user name is read on the calling thread before the request starts, so a session
		// change afterwards does not alter this upload.
		final String userName = UserSession.getUserInfo().getUserName();
		cancel();
		task = new ApiRequestCallBack(mContext, callback, "头像上传失败，请稍后重试") {
			@Override
			protected Object request() throws Exception {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Quality 100 gives the largest JPEG, and NO_WRAP on the next line keeps the
				// Base64 text on one line without line breaks.
				head.compress(Bitmap.CompressFormat.JPEG, 100, out);
				String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
				return ((UrlResponse) check(GameApi.uploadHead(UrlResponse.class, userName, image))).getUrl();
			}
		}.start(mContext);
	}
}
