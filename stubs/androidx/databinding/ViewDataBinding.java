// Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime), which no registry
// serves. It holds only what the bindings in subscription/ call: mapping tagged views to their
// slots, running pending bindings and notifying a changed variable.
package androidx.databinding;

import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Runs the pending bindings at once on the main thread; from any other thread it posts them there. */
    protected void requestRebind() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executePendingBindings();
        } else {
            mRoot.post(this::executePendingBindings);
        }
    }

    /** No property callbacks can be added to this stand-in, so there is no one to notify. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Walks the tree from view and puts each view into its slot: "layout/name_N" on a root and
     * "binding_N" anywhere give slot N; an untagged view takes the slot viewsWithIds gives its id.
     */
    protected static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            SparseIntArray viewsWithIds, boolean isRoot) {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        int index = -1;
        if ((isRoot && tag.startsWith("layout/")) || tag.startsWith("binding_")) {
            index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(bindingComponent, group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /**
     * Inflates a merge layout into parent and returns the views it added, the roots of its binding
     * (as DataBindingUtil.inflate does for a layout with several roots).
     */
    protected static View[] inflateMerge(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        int start = parent.getChildCount();
        inflater.inflate(layoutId, parent, attachToParent);
        View[] roots = new View[parent.getChildCount() - start];
        for (int i = 0; i < roots.length; i++) {
            roots[i] = parent.getChildAt(start + i);
        }
        return roots;
    }
}
