// Stand-in for the toggle switch library's toggle listener (not served).
package selection;

import location.LocationData;

public interface SelectionChangeListener {
    void onSelectionChanged(LocationData view, boolean isOn);
}
