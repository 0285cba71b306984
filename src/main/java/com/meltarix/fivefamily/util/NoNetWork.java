/*
 * Builds a view from the no_network layout and exposes its button, so a caller can attach a
 * refresh action through setOnRefreshClickListener or the public field.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltarix.fivefamily.R;

/**
 * 没网络的提示图标
 */
public class NoNetWork extends RelativeLayout {
	private ImageView noNetworkImage;
	public Button refreshButton;
	/**构造函数
	 * 
	 * @param context 上下文
	 */
	public NoNetWork(Context context) {
		this(context, null);
	}

	public NoNetWork(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating attaches the children to this layout first; the findViewById lookups below
		// depend on that and would return null otherwise.
		LayoutInflater.from(context).inflate(R.layout.no_network, this, true);
		noNetworkImage=(ImageView) findViewById(R.id.no_network_img);
		refreshButton=(Button) findViewById(R.id.no_network_button);
	}
	/**
	 * 重新刷新的按钮监听事件
	 * @param listener 监听器
	 */
	public void setOnRefreshClickListener(OnClickListener listener){
		refreshButton.setOnClickListener(listener);
	}

}
