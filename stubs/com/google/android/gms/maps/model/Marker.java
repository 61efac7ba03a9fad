// Stand-in for the Google Maps SDK (a renderer, not served): a marker's state, drawn nowhere.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final boolean draggable;
    private final BitmapDescriptor icon;
    private String title;
    private String snippet;
    private boolean visible = true;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        draggable = options.draggable;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    // Only a visible marker shows its info window.
    public void showInfoWindow() {
        infoWindowShown = visible;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
