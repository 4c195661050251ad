/*
 * Tells the shared widget configuration screen that it configures the small widget size.
 */
package net.garvotec.android.apps.exchangerates.activities;

import app.widget.WidgetSize;

public class AppWidgetConfigActivity_1x1 extends AppWidgetConfigActivity {

    @Override
    public WidgetSize getWidgetType() {
        return WidgetSize.SMALL;
    }

}
