/*
 * A touch-driven state machine. onInterceptTouchEvent takes over a vertical drag once it passes
 * the touch slop and the list can be pulled that way. onTouchEvent moves the shared offset and
 * switches between INIT and a release state. release() then starts refreshing or loading, or
 * animates back. The offset is applied as a translation to the header, list and footer together,
 * while onLayout parks the header above and the footer below the visible area. showResult and the
 * posted hideIndicator return to INIT with offset 0, the only state in which a new pull may start.
 */
package com.lanteza.game.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanteza.game.util.DensityUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Holds one PullableListView (its only child in the layout). Pulling down at the top of the list
 * shows a header and, released far enough, calls onRefresh; pulling up at its end (while the list
 * allows loading more) shows a footer and calls onLoadMore. The listener ends either with
 * refreshFinish / loadMoreFinish, which show the result briefly and then hide the header/footer.
 */
public class PullToRefreshLayout extends ViewGroup {
	/**
	 * State values; DONE is set while a result text is shown, until hideIndicator returns to INIT.
	 */
	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;
	public static final int DONE = 5;

	/**
	 * Result codes passed to refreshFinish and loadMoreFinish; any value other than SUCCEED reads
	 * as failure.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * The offset moves half as far as the finger, so a 40 px drag moves the content 20 px.
	 */
	private static final float DRAG_RATE = 0.5f;
	private static final long RESULT_SHOW_MILLIS = 800;
	private static final long ANIMATION_MILLIS = 200;

	/**
	 * The height of the header and footer, 50 dp, which is also the pull distance needed to arm a
	 * refresh or load; at density 2 that is 100 px of offset, or 200 px of finger travel.
	 */
	private final int indicatorHeight;
	private final int touchSlop;
	private OnRefreshListener listener;
	private PullableListView pullableView;
	private TextView headerView;
	private TextView footerView;
	private int state = INIT;
	/**
	 * The current translation; a positive value shows the header and a negative one shows the
	 * footer.
	 */
	private float offset;
	private float lastY;
	/**
	 * The direction fixed when the drag is intercepted, used for the rest of that gesture.
	 */
	private boolean pullingDown;
	private ValueAnimator offsetAnimator;
	/**
	 * Posted by showResult; it is removed again before a new result or refresh, so a stale hide
	 * cannot close the new one.
	 */
	private final Runnable hideIndicator = new Runnable() {
		@Override
		public void run() {
			setState(INIT);
			animateOffsetTo(0);
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		indicatorHeight = DensityUtil.dip2px(context, 50);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout's first child must be a PullableListView, or this cast throws; the header and
		// footer are added after it as children 1 and 2.
		pullableView = (PullableListView) getChildAt(0);
		headerView = addIndicator();
		footerView = addIndicator();
		// Called only now because setState writes into both indicators, which exist from this
		// point on.
		setState(INIT);
	}

	private TextView addIndicator() {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		addView(view);
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public int getState() {
		return state;
	}

	/**
	 * Shows the refreshing header and calls onRefresh, as a pull-down released far enough does.
	 */
	public void autoRefresh() {
		// Cancels a pending hide so it cannot reset the refresh this call starts.
		removeCallbacks(hideIndicator);
		setState(REFRESHING);
		animateOffsetTo(indicatorHeight);
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	/**
	 * @param result SUCCEED or FAIL
	 */
	public void refreshFinish(int result) {
		refreshFinishWithMessage(result, null);
	}

	/**
	 * Like refreshFinish, with message shown in the header instead of the default result text.
	 */
	public void refreshFinishWithMessage(int result, String message) {
		if (TextUtils.isEmpty(message)) {
			// An empty or null message falls back to the default text for the result.
			message = result == SUCCEED ? "刷新成功" : "刷新失败";
		}
		showResult(headerView, message);
	}

	/**
	 * @param result SUCCEED or FAIL
	 */
	public void loadMoreFinish(int result) {
		showResult(footerView, result == SUCCEED ? "加载成功" : "加载失败");
	}

	private void showResult(TextView indicator, String text) {
		// DONE changes no text in setState, so the result text set next stays until hideIndicator
		// runs.
		setState(DONE);
		indicator.setText(text);
		removeCallbacks(hideIndicator);
		postDelayed(hideIndicator, RESULT_SHOW_MILLIS);
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
			case INIT:
				headerView.setText("下拉刷新");
				footerView.setText("上拉加载更多");
				break;
			case RELEASE_TO_REFRESH:
				headerView.setText("释放立即刷新");
				break;
			case REFRESHING:
				headerView.setText("正在刷新...");
				break;
			case RELEASE_TO_LOAD:
				footerView.setText("释放立即加载");
				break;
			case LOADING:
				footerView.setText("正在加载...");
				break;
			default:
				break;
		}
	}

	private void setOffset(float value) {
		offset = value;
		headerView.setTranslationY(value);
		pullableView.setTranslationY(value);
		footerView.setTranslationY(value);
	}

	private void animateOffsetTo(float target) {
		// Cancelling the previous animator stops two animations from writing the offset at once;
		// the new one starts from wherever the offset is now.
		if (offsetAnimator != null) {
			offsetAnimator.cancel();
		}
		offsetAnimator = ValueAnimator.ofFloat(offset, target);
		offsetAnimator.setDuration(ANIMATION_MILLIS);
		offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		offsetAnimator.start();
	}

	private boolean canStartPull(boolean down) {
		// No new pull may start while refreshing, loading, showing a result or still animating.
		if (state != INIT || (offsetAnimator != null && offsetAnimator.isRunning())) {
			return false;
		}
		return down ? pullableView.canPullDown() : pullableView.canPullUp();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				// Small moves stay with the child for scrolling; lastY is reset at the slop point,
				// so onTouchEvent measures the pull from there.
				if (Math.abs(dy) > touchSlop) {
					lastY = ev.getY();
					if (canStartPull(dy > 0)) {
						pullingDown = dy > 0;
						return true;
					}
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float next = offset + (ev.getY() - lastY) * DRAG_RATE;
				lastY = ev.getY();
				// Clamping keeps a pull-down from going below 0 and a pull-up from going above 0,
				// so reversing a drag stops at rest instead of switching direction.
				setOffset(pullingDown ? Math.max(0, next) : Math.min(0, next));
				int newState;
				if (pullingDown) {
					// Crossing indicatorHeight arms the release; moving back under it returns to
					// INIT.
					newState = offset >= indicatorHeight ? RELEASE_TO_REFRESH : INIT;
				} else {
					newState = -offset >= indicatorHeight ? RELEASE_TO_LOAD : INIT;
				}
				if (newState != state) {
					setState(newState);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				release();
				return true;
			default:
				return false;
		}
	}

	/**
	 * Releasing while armed starts the action and parks the offset at the indicator's height;
	 * otherwise the content springs back to 0.
	 */
	private void release() {
		if (state == RELEASE_TO_REFRESH) {
			autoRefresh();
		} else if (state == RELEASE_TO_LOAD) {
			setState(LOADING);
			animateOffsetTo(-indicatorHeight);
			if (listener != null) {
				listener.onLoadMore(this);
			}
		} else {
			animateOffsetTo(0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int indicatorSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
		// The list fills the whole layout, while the header and footer get exactly
		// indicatorHeight, whatever the layout's own height.
		pullableView.measure(widthSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		headerView.measure(widthSpec, indicatorSpec);
		footerView.measure(widthSpec, indicatorSpec);
	}

	/**
	 * The header sits just above the list and the footer just below it; pulling moves all three.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// The header spans -indicatorHeight to 0, outside the visible area until a positive offset
		// slides it in.
		headerView.layout(0, -indicatorHeight, width, 0);
		pullableView.layout(0, 0, width, height);
		footerView.layout(0, height, width, height + indicatorHeight);
	}
}
