/*
 * Builds a confirmation prompt for switching accounts on the generic normal layout, setting the
 * title, message and button labels in code. The caller's listener is wired only to the confirm
 * button, and cancel is handled by a separate listener bound to this dialog. onCreate inflates the
 * layout before initView and initListener read views from it.
 */
package com.lanteza.game.account2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanteza.game.base.BaseDialog2;
import com.ylwl.fixpatch.AntilazyLoad;
import com.lanteza.game.resource.ResourceHelper;

/**
 * 切换账号对话框
 */
public class SwitchAccountDialog extends BaseDialog2 {

	/**布局*/
	private View contentView;
	/** 标题*/
	private TextView tvTitle;
	/** 取消按钮*/
	private Button negativeButton;
	/** 确定按钮*/
	private Button positiveButton;
	/** 按钮点击监听器*/
	private View.OnClickListener listener;
	/** 信息*/
	private TextView messageView;
	/** 上下文*/
	private Context mContext;

	/**
	 * @param listener 确定按钮点击监听器
	 */
	public SwitchAccountDialog(Context context,View.OnClickListener listener) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// This field hides the mContext that BaseDialog2 exposes (ExitDialog uses it), and every
		// ResourceHelper lookup in this class reads this copy.
		mContext=context;
		// A null listener is allowed here; setOnClickListener(null) then leaves the confirm button
		// with no handler.
		this.listener=listener;
	}

	/**
	 * 初始化按钮点击事件处理
	 */
	private void initListener() {
		// Cancel gets a SwitchAccountCancelListener bound to this dialog. Only the confirm button
		// runs the caller's listener.
		negativeButton.setOnClickListener(new SwitchAccountCancelListener(this));
		positiveButton.setOnClickListener(listener);
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		tvTitle = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_title");
		messageView = (TextView) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_message");
		negativeButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_negativeButton");
		positiveButton = (Button) ResourceHelper.getInstance(mContext).findViewByName(contentView, "lanteza_id_positiveButton");
		// These fixed texts replace whatever the shared normal layout shows by default, each time
		// the dialog is created.
		tvTitle.setText("温馨提示");
		messageView.setText("确定切换账号");
		positiveButton.setText("确定");
		negativeButton.setText("取消");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView expects four views by name from this shared layout: the title, the message and
		// the two buttons.
		contentView = ResourceHelper.getInstance(mContext).inflateLayout("lanteza_layout_dialog_normal");
		setContentView(contentView);
		initView();
		initListener();
	}

}
