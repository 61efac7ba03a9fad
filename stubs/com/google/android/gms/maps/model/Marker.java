// Stand-in for the Google Maps SDK (a renderer, not served): a marker's place and visibility; its title, snippet and info window are drawn nowhere.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private boolean visible = true;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Title and snippet are dropped here; the SDK keeps them for its info window.
     */
    public void setTitle(String title) {
    }

    public void setSnippet(String snippet) {
    }

    public void showInfoWindow() {
    }
}
