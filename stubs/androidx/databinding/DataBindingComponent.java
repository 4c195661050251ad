// Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime), which no
// registry serves. The app's bindings only pass it along; no binding adapter needs a component.
package androidx.databinding;

public interface DataBindingComponent {
}
