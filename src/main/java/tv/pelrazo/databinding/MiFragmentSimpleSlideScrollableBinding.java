package tv.pelrazo.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the mi_fragment_simple_slide_scrollable layout (sw600dp variant), made by BindingMapper for a view inflated
 * from it. The layout has no variables, so the binding only keeps its root.
 */
public class MiFragmentSimpleSlideScrollableBinding extends ViewDataBinding {

    public MiFragmentSimpleSlideScrollableBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
