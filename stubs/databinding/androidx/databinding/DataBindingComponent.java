// Stands in for androidx.databinding.DataBindingComponent (data binding runtime, not served here).
package androidx.databinding;

/**
 * Supplies binding adapters to the generated bindings; the app's bindings use none.
 */
public interface DataBindingComponent {
}
