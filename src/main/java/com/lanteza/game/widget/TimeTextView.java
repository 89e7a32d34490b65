package com.lanteza.game.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * The "get code" button: during a 60 s countdown it shows the seconds left and takes no taps.
 */
public class TimeTextView extends TextView {
	private static final long COUNT_DOWN_MILLIS = 60 * 1000;
	private CountDownTimer timer;
	private CharSequence originalText;

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Starts the countdown, or starts it over when one is running.
	 */
	public void startCountDown() {
		if (timer == null) {
			originalText = getText();
		} else {
			timer.cancel();
		}
		setEnabled(false);
		timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText((millisUntilFinished + 999) / 1000 + "s");
			}

			@Override
			public void onFinish() {
				resetCountDown();
			}
		}.start();
	}

	/**
	 * Ends the countdown: the original text comes back and taps are taken again.
	 */
	public void resetCountDown() {
		if (timer == null) {
			return;
		}
		timer.cancel();
		timer = null;
		setText(originalText);
		setEnabled(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		resetCountDown();
		super.onDetachedFromWindow();
	}
}
