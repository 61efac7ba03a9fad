// Stand-in for the Google Maps SDK (a renderer, not served): a marker image, here a default pin of one hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
