package app.widget;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.collection.LruCache;

/**
 * API for storing widget configuration data.
 */
public class WidgetConfigStore {

    public static WidgetConfigStore instance;

    public final Context context;
    public LruCache<Integer, WidgetConfig> cache = new LruCache<Integer, WidgetConfig>(10);
    public SharedPreferences prefs;

    public WidgetConfigStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("widgetConfigDb", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create only one store. Later calls return it whatever
     * context they pass.
     */
    public static synchronized WidgetConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetConfigStore(context);
        }
        return instance;
    }

    /**
     * Example: widgetKey(5, "showFlag") gives "showFlag_5".
     */
    public static String widgetKey(int widgetId, String key) {
        return key + "_" + widgetId;
    }

    public WidgetConfig load(int appWidgetId, WidgetSize defaultSize) {
        WidgetConfig w = cache.get(appWidgetId);
        if (w == null) {
            // A stored currency code marks a saved config. Only then are the other keys read.
            boolean hasSavedConfig = prefs.contains(widgetKey(appWidgetId, "currencyCode"));
            if (hasSavedConfig) {

                w = new WidgetConfig();
                w.flagShown = prefs.getBoolean(widgetKey(appWidgetId, "showFlag"), true);
                w.changeShown = prefs.getBoolean(widgetKey(appWidgetId, "showChange"), true);
                w.currencyCode = prefs.getString(widgetKey(appWidgetId, "currencyCode"), "EUR");
                String stringValue = prefs.getString(widgetKey(appWidgetId, "onClickAction"), null);
                // valueOf throws IllegalArgumentException if the stored name matches no constant.
                w.onClickAction = (stringValue != null ? OnClickAction.valueOf(stringValue) : OnClickAction.OPEN_CONFIG_SCREEN);
                stringValue = prefs.getString(widgetKey(appWidgetId, "widgetSize"), null);
                // A missing size falls back to the caller's default, not to NORMAL.
                w.widgetSize = (stringValue != null ? WidgetSize.valueOf(stringValue) : defaultSize);

                cache.put(appWidgetId, w);
            } else {

                // Unsaved widgets get a fresh config on each call and are not cached, so changes
                // persist only through save.
                w = new WidgetConfig();
                w.widgetSize = defaultSize;
            }
        }
        return w;
    }

    /**
     * onClickAction and widgetSize must be non-null, because name() is called on both.
     */
    public void save(int appWidgetId, WidgetConfig w) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(widgetKey(appWidgetId, "showChange"), w.changeShown);
        editor.putBoolean(widgetKey(appWidgetId, "showFlag"), w.flagShown);
        editor.putString(widgetKey(appWidgetId, "currencyCode"), w.currencyCode);
        editor.putString(widgetKey(appWidgetId, "onClickAction"), w.onClickAction.name());
        editor.putString(widgetKey(appWidgetId, "widgetSize"), w.widgetSize.name());
        // commit writes synchronously, so a later load from preferences sees these values.
        editor.commit();
        cache.put(appWidgetId, w);
    }

    /**
     * Encapsulates the widget configuration data mapped to a single App Widget instance (appWidgetId).
     */
    public static class WidgetConfig {
        /**
         * Currency code to show on the widget. Defaults to "EUR".
         */
        public String currencyCode = "EUR";
        /**
         * Defines if we should show the flag on the widget. Defaults to true.
         */
        public boolean flagShown = true;
        /**
         * Defines if we should show the rate change on the widget. Defaults to true.
         */
        public boolean changeShown = true;
        /**
         * Defines the action to perform when user clicks the widget. Defaults to {@link OnClickAction#OPEN_CONFIG_SCREEN}.
         */
        public OnClickAction onClickAction = OnClickAction.OPEN_CONFIG_SCREEN;
        /**
         * Define widget size (1x1 or 2x1). Defaults to 2x1.
         */
        public WidgetSize widgetSize = WidgetSize.NORMAL;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("WidgetConfig{");
            sb.append("mCode='").append(currencyCode).append('\'');
            sb.append(", mFlagShown=").append(flagShown);
            sb.append(", mShownChange=").append(changeShown);
            sb.append(", mOnClickAction=").append(onClickAction);
            sb.append(", mWidgetSize=").append(widgetSize);
            sb.append('}');
            return sb.toString();
        }
    }
}
