// Stands in for androidx.databinding.DataBinderMapper (data binding runtime, not served here).
package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * Maps layout ids to binding classes. A module's mapper answers for its own layouts and names the
 * mappers of the modules it depends on.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public abstract List<DataBinderMapper> collectDependencies();
}
