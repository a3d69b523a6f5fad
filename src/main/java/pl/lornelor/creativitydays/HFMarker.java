package pl.lornelor.creativitydays;

import java.io.Serializable;

/**
 * A map marker of an event. Serializable because BandModel, which holds a list of them, is passed
 * in an Intent.
 */
public class HFMarker implements Serializable {
    private String title, subtitle, lat, lng;

    public HFMarker(String title, String subtitle, String lat, String lng) {
        this.title = title;
        this.subtitle = subtitle;
        this.lat = lat;
        this.lng = lng;
    }
}
