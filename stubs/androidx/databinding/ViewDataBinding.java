// Stand-in for the data binding runtime (androidx.databinding, not served): a binding holds its layout's root view.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is only stored here; the library's binding also uses it to observe LiveData in
        // its binding expressions.
        this.lifecycleOwner = lifecycleOwner;
    }

    // The layouts bind no expressions; only the views changed in code need laying out again.
    public void invalidateAll() {
        root.requestLayout();
    }
}
