package textadapters;

import android.widget.TextView;

/**
 * The binding adapter the bindings use for text attributes.
 */
public class TextBindingAdapters {

    public static void setText(TextView view, String text) {
        view.setText(text);
    }
}
