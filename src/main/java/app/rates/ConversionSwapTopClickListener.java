/*
 * Click handler that switches the owning fragment's model to top-to-bottom conversion, then calls
 * resetInput on that fragment.
 */
package app.rates;

import android.view.View;

import app.converter.ConversionDirection;

public final class ConversionSwapTopClickListener implements View.OnClickListener {
	
	public final ConverterFragment owner;
	
	public ConversionSwapTopClickListener(final ConverterFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.conversionModel.setDirection(ConversionDirection.TOP_TO_BOTTOM);
		owner.resetInput();
	}
}
