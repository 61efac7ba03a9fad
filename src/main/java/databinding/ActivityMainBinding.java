/*
 * Passes only the root view to ViewDataBinding and holds no view references of its own.
 */
package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_main; the screen looks its views up itself.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public ActivityMainBinding(View root) {
        super(root);
    }
}
