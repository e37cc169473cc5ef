// Stands in for androidx.databinding.ViewDataBinding (data binding runtime, not served here).
package androidx.databinding;

import android.view.View;

/**
 * Base of a layout's binding class: it keeps the root view the binding was made from.
 */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
