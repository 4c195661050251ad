package net.garvotec.android.commons.appbase;

/**
 * Ids of the bindable variables, as the data-binding compiler numbers them (alphabetically, 0 is
 * _all); the bindings pass them to notifyPropertyChanged.
 */
public class BR {
    public static final int active = 1;
    public static final int description = 2;
    public static final int discount = 3;
    public static final int icon = 4;
    public static final int isAutoRenewing = 5;
    public static final int loading = 6;
    public static final int nextChargeTime = 7;
    public static final int period = 8;
    public static final int presenter = 9;
    public static final int relativePrice = 10;
    public static final int subscriptionButtonEnabled = 11;
    public static final int title = 12;
    public static final int totalPrice = 13;
    public static final int trial = 14;
}
