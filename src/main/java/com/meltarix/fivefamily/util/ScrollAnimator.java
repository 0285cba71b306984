/*
 * Animates a ScrollerNumberPicker in a fixed sweep: it calls moveBy with an offset growing by 10
 * every 5 ms in the given direction, then fixes the final offset and calls settle().
 */
package com.meltarix.fivefamily.util;

class ScrollAnimator implements Runnable {
	final ScrollerNumberPicker picker;
	final int direction;

	ScrollAnimator(ScrollerNumberPicker picker, int direction) {
		this.picker = picker;
		this.direction = direction;
	}

	@Override
	public void run() {
		int offset;
		for (offset = 0; offset < picker.itemHeight * 5; offset += 10) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			picker.moveBy(direction > 0 ? offset : offset * -1);
		}
		// With itemHeight 40 the loop stops at 200, so this sets ±190, the last offset passed to
		// moveBy.
		picker.setOffset(direction > 0 ? offset - 10 : offset * -1 + 10);
		picker.settle();
	}
}
