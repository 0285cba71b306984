/*
 * A five-row wheel of strings. Each Item keeps a resting y plus a temporary move: dragging sets
 * move, release commits it into y, and then either a ScrollAnimator thread starts or settle()
 * moves to the nearest row. The selected row is whichever item lies within half a row of
 * selectedTop(). Methods that may run off the UI thread redraw through postInvalidate or the
 * handler rather than invalidate.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：拖动滚动，松手后停在一项上，并把选中的值交给 OnSelectListener。
 */
public class ScrollerNumberPicker extends View {

	/** 选中时回调（在滚动线程里调用） */
	public interface OnSelectListener {
		void onValueSelected(String value, int position);
	}

	private static final int SHOW_COUNT = 5;

	/**
	 * Row height in pixels, fixed in the constructor and used for every position calculation.
	 */
	int itemHeight;
	List<Item> items = new ArrayList<Item>();
	OnSelectListener listener;
	// 滚动线程发 1 过来，在界面线程重画
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				invalidate();
			}
		}
	};

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY;
	private long downTime;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// The (int) cast truncates: density 1.5 gives 60 px rows and density 2.75 gives 110.
		itemHeight = (int) (40 * density);
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Builds a new list and then swaps it in; item i starts at selectedTop() + i * itemHeight, so
	 * item 0 sits in the selection band.
	 */
	public void setData(List<String> values) {
		List<Item> list = new ArrayList<Item>();
		for (int i = 0; i < values.size(); i++) {
			Item item = new Item();
			item.value = values.get(i);
			item.position = i;
			item.y = selectedTop() + i * itemHeight;
			list.add(item);
		}
		items = list;
		invalidate();
	}

	public void setDefault(int position) {
		for (Item item : items) {
			// Shifts every item so the one at position lands on the band; with position 3, item 3
			// goes to selectedTop() and item 0 to selectedTop() - 3 * itemHeight.
			item.y = selectedTop() + (item.position - position) * itemHeight;
		}
		invalidate();
	}

	public String getSelectedText() {
		for (Item item : items) {
			// When two items are each exactly half a row from the band, both count as selected and
			// the first in list order wins; returns null if the list is empty or nothing is near
			// the band.
			if (item.isSelected()) {
				return item.value;
			}
		}
		return null;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	int selectedTop() {
		// Two rows sit above the band (5 / 2 = 2), so with 80 px rows the band runs from 160 to
		// 240.
		return itemHeight * (SHOW_COUNT / 2);
	}

	/** 拖动中：各项暂时偏移 offset */
	void moveBy(int offset) {
		for (Item item : items) {
			item.move = offset;
		}
		postInvalidate();
	}

	/** 把偏移记入各项的位置 */
	void setOffset(int offset) {
		for (Item item : items) {
			item.y += offset;
			item.move = 0;
		}
		postInvalidate();
	}

	/** 停到离选中框最近的一项上 */
	void settle() {
		// Keeps the signed delta with the smallest size; it stays at Integer.MAX_VALUE only when
		// there are no items.
		int distance = Integer.MAX_VALUE;
		for (Item item : items) {
			int delta = selectedTop() - item.y;
			if (Math.abs(delta) < Math.abs(distance)) {
				distance = delta;
			}
		}
		if (distance == Integer.MAX_VALUE) {
			return;
		}
		// ScrollFinishTask 走 |direction| - 1 像素
		int direction = distance == 0 ? 0 : distance + (distance > 0 ? 1 : -1);
		new Thread(new ScrollFinishTask(this, direction)).start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Distance from the finger's down position; it has no meaning on ACTION_DOWN, which
		// ignores it.
		int move = (int) (event.getY() - downY);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				downTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only sets the temporary offset, so each ACTION_MOVE replaces the previous one
				// instead of adding to it.
				moveBy(move);
				break;
			case MotionEvent.ACTION_UP:
				// Commits the drag into each item's y and clears move before any further scrolling
				// starts.
				setOffset(move);
				// 快速划动时再惯性滚一段
				if (System.currentTimeMillis() - downTime < 200 && Math.abs(move) > itemHeight) {
					new Thread(new ScrollAnimator(this, move)).start();
				} else {
					settle();
				}
				break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is always five rows whatever the parent asks for, while width keeps the measured
		// value.
		setMeasuredDimension(getMeasuredWidth(), itemHeight * SHOW_COUNT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, selectedTop(), getWidth(), selectedTop(), paint);
		canvas.drawLine(0, selectedTop() + itemHeight, getWidth(), selectedTop() + itemHeight, paint);
		// Centers text vertically in a row: with ascent -30 and descent 8 in an 80 px row, the
		// baseline is (80 + 30 - 8) / 2 = 51 below the row top.
		float baseline = (itemHeight - paint.ascent() - paint.descent()) / 2;
		for (Item item : items) {
			int top = item.y + item.move;
			// Skips items that lie completely above or below the visible area.
			if (top + itemHeight < 0 || top > getHeight()) {
				continue;
			}
			paint.setColor(item.isSelected() ? Color.BLACK : Color.GRAY);
			canvas.drawText(item.value, getWidth() / 2f, top + baseline, paint);
		}
	}

	class Item {
		String value;
		int position;
		int y;
		int move;

		void scrollBy(int dy) {
			// Changes y without redrawing; the caller has to trigger a redraw.
			y += dy;
		}

		boolean isSelected() {
			// With 80 px rows, an item is selected while y + move is within 40 of selectedTop(),
			// that is between 120 and 200.
			return Math.abs(y + move - selectedTop()) <= itemHeight / 2;
		}
	}
}
