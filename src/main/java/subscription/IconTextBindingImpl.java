/*
 * Concrete icon/title/description binding that tracks changes in a bit mask: title is bit 1, icon
 * bit 2, description bit 4, and 8 marks the first full bind. Each setter stores its value, ORs its
 * bit under the object lock, notifies observers and calls requestRebind. executeBindings later
 * reads and clears the mask under the same lock, then updates only the views whose bit, or bit 8,
 * is set.
 */
package subscription;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import net.garvotec.android.apps.exchangerates.R;
import net.garvotec.android.commons.appbase.BR;
import textadapters.TextBindingAdapters;

public class IconTextBindingImpl extends IconTextBinding {

    /**
     * The initializer sets every bit, but the constructor replaces the value with 8 before the
     * first rebind is requested.
     */
    public long dirtyFlags = -1;

    public IconTextBindingImpl(DataBindingComponent bindingComponent, View[] view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view));
    }

    private IconTextBindingImpl(DataBindingComponent bindingComponent, View[] view, Object[] objArr) {
        // Slot 2 becomes titleView and slot 1 becomes descriptionView, so the array order differs
        // from the parameter order; view[0] serves as the binding root.
        super(bindingComponent, view[0], 0, (ImageView) objArr[0], (TextView) objArr[2], (TextView) objArr[1]);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        // Each top-level view of the merge layout is tagged with this binding, not only view[0].
        for (View root : view) {
            root.setTag(R.id.dataBinding, this);
        }
        synchronized (this) {
            // Only the initial-bind bit is set, which makes every block in executeBindings() run once.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    private static Object[] mapBindings(DataBindingComponent bindingComponent, View[] views) {
        Object[] objArr = new Object[3];

        for (int i=0; i<views.length; i++ ) {
            View view = views[i];
            mapBindings(bindingComponent, view, objArr, null, true);
        }
        return objArr;
    }

    @Override
    public void executeBindings() {
        long flags;
        // Reading and clearing in one locked step means a setter that runs during this pass sets
        // its bit again for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String titleText = this.title;
        Drawable drawable = this.mIcon;
        String descriptionText = this.mDescription;

        // Each mask joins one value's bit with 8. For example, after only setTitle, flags is 1, so
        // 9 & 1 is nonzero while 10 & 1 and 12 & 1 are zero, and only titleView is rewritten.
        long titleFlags = 9 & flags;
        long descriptionFlags = flags & 12;
        if ((10 & flags) != 0) {
            this.iconView.setImageDrawable(drawable);
        }
        if (descriptionFlags != 0) {
            TextBindingAdapters.setText(this.descriptionView, descriptionText);
        }
        if (titleFlags != 0) {
            TextBindingAdapters.setText(this.titleView, titleText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // subscription.IconTextBinding
    public void setDescription(String description) {
        this.mDescription = description;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.description);
        requestRebind();
    }

    @Override // subscription.IconTextBinding
    public void setIcon(Drawable drawable) {
        this.mIcon = drawable;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.icon);
        requestRebind();
    }


    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.title);
        requestRebind();
    }
}
