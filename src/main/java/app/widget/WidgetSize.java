/*
 * Lists the two widget sizes, each tying a layout resource to width and height dimension
 * resources. WidgetConfigStore stores the constant by name and falls back to the caller's default
 * when none is saved.
 */
package app.widget;

import net.garvotec.android.apps.exchangerates.R;

/**
 * Defines currently supported widget sizes.
 */
public enum WidgetSize {
    NORMAL(R.layout.widget_layout_2x1, R.dimen.widget_2x1_width, R.dimen.widget_2x1_height),
    SMALL(R.layout.widget_layout_1x1, R.dimen.widget_1x1_width, R.dimen.widget_1x1_height);

    public final int layoutRes;
    public final int widthRes;
    public final int heightRes;

    WidgetSize(int layoutRes, int widthRes, int heightRes) {
        this.layoutRes = layoutRes;
        this.widthRes = widthRes;
        this.heightRes = heightRes;
    }
}
