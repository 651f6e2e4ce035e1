package android.databinding;

/**
 * The component the bindings receive from DataBindingUtil. The app binds no instance adapters, so
 * it declares no getters.
 */
public interface DataBindingComponent {
}
