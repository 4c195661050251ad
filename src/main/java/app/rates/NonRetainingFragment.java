/*
 * Base fragment whose constructor turns off instance retention across configuration changes.
 */
package app.rates;

import androidx.fragment.app.Fragment;

public abstract class NonRetainingFragment extends Fragment {
	public NonRetainingFragment() {
		this.setRetainInstance(false);
	}
}
