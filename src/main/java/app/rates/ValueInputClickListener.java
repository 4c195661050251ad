package app.rates;

import android.view.View;

import app.converter.ValueInput;

/**
 * Each click presses the same key text, fixed at construction, to the value input.
 */
public final class ValueInputClickListener implements View.OnClickListener {
	
	public final ValueInput valueInput;
	public final String text;
	
	public ValueInputClickListener(final ValueInput valueInput, final String text) {
		this.valueInput = valueInput;
		this.text = text;
	}
	
	@Override
	public final void onClick(View view) {
		valueInput.press(text);
	}
}
