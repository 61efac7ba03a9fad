// Stand-in for the toggle switch library's base view (not served): holds the on state and the toggle listener.
package location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import selection.SelectionChangeListener;

public abstract class LocationData extends View {
    protected boolean on;
    protected SelectionChangeListener onToggledListener;

    public LocationData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOn() {
        return on;
    }

    // Sets the state from code; the listener is not told.
    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnToggledListener(SelectionChangeListener listener) {
        onToggledListener = listener;
    }
}
