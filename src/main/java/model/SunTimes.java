/*
 * Immutable pair of sunrise and sunset strings, kept exactly as given; nothing is parsed or
 * checked.
 */
package model;

/**
 * A day's sunrise and sunset as "HH:mm".
 */
public class SunTimes {
    private final String sunrise;
    private final String sunset;

    public SunTimes(String sunrise, String sunset) {
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
