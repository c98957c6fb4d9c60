package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's DataBindingComponent (no runtime AAR is served): the
 * component handed to the binders; the app defines no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
