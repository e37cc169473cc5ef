package tv.pelrazo.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the mi_fragment_simple_slide layout (sw600dp variant), made by BindingMapper for a view inflated
 * from it. The layout has no variables, so the binding only keeps its root.
 */
public class MiFragmentSimpleSlideBinding extends ViewDataBinding {

    public MiFragmentSimpleSlideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
