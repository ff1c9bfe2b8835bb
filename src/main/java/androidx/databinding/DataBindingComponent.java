package androidx.databinding;

/**
 * The component interface ViewDataBinding takes, normally generated with the mapper. The app
 * declares no instance binding adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
