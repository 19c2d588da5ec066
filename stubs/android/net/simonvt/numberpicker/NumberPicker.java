package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for net.simonvt's NumberPicker (served only as an apklib): the platform NumberPicker, with
 * the library's own value-change listener type.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
