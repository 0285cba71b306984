/*
 * Adds a clear button to a text field: the right compound drawable is shown only while the field
 * has focus and holds text, and lifting a touch over it empties the field. Focus and text
 * callbacks registered on the view itself keep the icon's visibility in step. The touch handler
 * treats the drawable's presence as the sign that the button is live.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meltarix.fivefamily.R;

/**
 * 带删除按钮的输入框
 * 
 *
 */
public class ClearEditText extends EditText implements
		TextWatcher, View.OnFocusChangeListener {

	//Drawable用与代替xml文件定义的一些图片，背景等属性。
	/**
	 * 删除按钮的引用
	 */
	private Drawable clearDrawable;
	/**
	 * 控件是否有焦点
	 */
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		//attrs是属性集合，defStyle是有style定义时的style
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		//drawables[0]、drawables[1]、drawables[2]、drawables[3]分别代表了这个对象的左、上、右、下四个图片。
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.delete_selector);
		}
		// Bounds are set because setCompoundDrawables draws with the drawable's own bounds.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		//默认设置隐藏图标
		setClearIconVisible(false);
		//设置焦点改变的监听
		setOnFocusChangeListener(this);
		//设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
	 * 当我们抬起的位置在删除图标区域内，清空输入框内容
	 *
	 * event 封装屏幕触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Drawable[] d = getCompoundDrawables();
			// The right drawable exists only while the icon is visible, so a hidden icon never
			// clears text.
			if (d[2] != null) {
				//event.getX() 得到的点击触摸值也是单位为px的值
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				// x must fall in the strip between the total right padding, which includes the
				// drawable and its gap, and the plain right padding.
				if (touchable) {
					this.setText("");
				}
			}
		}
		// The event still reaches EditText, so cursor placement and focus work as usual.
		return super.onTouchEvent(event);
	}

	/**
	 * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.focused = hasFocus;
		if (hasFocus) {
			// Gaining focus shows the icon only if text is already present.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 *
	 * visible true是显示清除图标，否则隐藏清除图标
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		// The left, top and bottom drawables are passed back unchanged, so only the right slot
		// changes.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count,
			int after) {
		// Changes made while unfocused, such as setText from code, leave the icon as it is.
		if(focused) {
			//在获取焦点的情况下，如果输入框的判断长度是否为零
			//如果为零则说明还没输入数据 则隐藏删除图标
			//如果输入了内容就显示图标
			setClearIconVisible(s.length() > 0);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
