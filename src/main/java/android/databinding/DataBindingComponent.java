package android.databinding;

/**
 * What the data-binding annotation processor would have generated for this app (the processor does
 * not run in this build). The component holds the instance binding adapters; this app has none, so
 * it has no methods.
 */
public interface DataBindingComponent {
}
