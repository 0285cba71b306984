/*
 * Smoothly moves every item of a ScrollerNumberPicker by about |direction| pixels, one pixel per
 * step with a 2 ms pause, posting message 1 to the picker's handler after each step, then tells
 * the listener about the first selected item.
 */
package com.meltarix.fivefamily.util;

import android.os.Message;

class ScrollFinishTask implements Runnable {
	final ScrollerNumberPicker picker;
	final int direction;

	ScrollFinishTask(ScrollerNumberPicker picker, int direction) {
		this.picker = picker;
		this.direction = direction;
	}

	@Override
	public void run() {
		int value = direction > 0 ? direction : (direction) * -1;
		int flag = direction > 0 ? 1 : -1;
		// Pre-decrement means direction 5 gives steps at value 4, 3, 2, 1, so four pixels move
		// here.
		while (--value > 0) {
			for (ScrollerNumberPicker.Item item : picker.items) {
				item.scrollBy(1 * flag);
			}
			Message message = new Message();
			message.what = 1;
			picker.handler.sendMessage(message);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		for (ScrollerNumberPicker.Item item : picker.items) {
			// After the loop value is 0 for any nonzero direction, making this scrollBy(0);
			// direction 0 leaves value -1 and flag -1, giving scrollBy(1).
			item.scrollBy(value * flag);
		}
		Message message = new Message();
		message.what = 1;
		picker.handler.sendMessage(message);
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Only the first item reporting isSelected() is passed on; without a listener nothing is
		// reported.
		for (ScrollerNumberPicker.Item item : picker.items) {
			if (item.isSelected()) {
				if (picker.listener != null) {
					picker.listener.onValueSelected(item.value, item.position);
				}
				break;
			}
		}
	}
}
