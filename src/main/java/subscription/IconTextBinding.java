/*
 * Abstract data-binding holder for a merge layout showing an icon, a title and a description. It
 * keeps final references to the three views and public fields for the last values given. The
 * setters are left to IconTextBindingImpl, which records each change and pushes it to its view.
 * inflate() builds that subclass from the views that inflateMerge adds to root.
 */
package subscription;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import net.garvotec.android.apps.exchangerates.R;

public abstract class IconTextBinding extends ViewDataBinding {

    public static final int LOCAL_FIELD_COUNT;

    public final ImageView iconView;

    public Drawable mIcon;

    public final TextView descriptionView;

    public String mDescription;

    public String title;

    public final TextView titleView;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    public IconTextBinding(Object obj, View view, int localFieldCount, ImageView iconView2, TextView titleView2, TextView descriptionView2) {
        super(obj, view, localFieldCount);
        this.iconView = iconView2;
        this.titleView = titleView2;
        this.descriptionView = descriptionView2;
    }

    /** Inflates R.layout.view_feature, a merge layout, into root and binds the views it adds. */
    public static IconTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return new IconTextBindingImpl(null, inflateMerge(inflater, R.layout.view_feature, root, attachToRoot));
    }

    public abstract void setDescription(String description);

    public abstract void setIcon(Drawable drawable);

    public abstract void setTitle(String title);
}
