package androidx.databinding;

/**
 * Written by hand in place of the class the data binding compiler generates: it would hold the
 * instances of non-static binding adapters, and this app has none.
 */
public interface DataBindingComponent {
}
