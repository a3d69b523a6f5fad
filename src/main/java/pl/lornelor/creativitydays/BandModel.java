/*
 * Holds one item record that four constructors fill in different field subsets, exposed unchanged
 * through plain getters. Fields a constructor leaves unset keep Java defaults: null for strings,
 * the date and the list, and zero for the ints.
 */
package pl.lornelor.creativitydays;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so the Date and the marker list are part of its serialized state.
 */
public class BandModel implements Serializable {
    private String text, image, category, link, line1, line2, description, lat, lng;
    private int id, kind, group, drawableID;
    private List<HFMarker> markers;
    private Date date;
    /**
     * Sets link to an empty string rather than null. line1, line2, description, lat, lng, date and
     * markers stay null, and group and drawableID stay zero.
     */
    public BandModel(int id, int kind, String text, String image, String category) {
        this.text = text;
        this.image = image;
        this.link = "";
        this.category = category;
        this.id = id;
        this.kind = kind;
    }
    public BandModel(int id, int kind, String text, String image, String link, String category) {
        this.text = text;
        this.image = image;
        this.link = link;
        this.category = category;
        this.id = id;
        this.kind = kind;
    }
    /**
     * Sets every field except drawableID, which stays zero. lat and lng are stored as given,
     * without parsing.
     */
    public BandModel(int id, int kind, int group, String text, String image,
              String line1, String line2,
              String category, String description, String link,
              String lat, String lng,
              Date date, List<HFMarker> markers) {
        this.text = text;
        this.image = image;
        this.link = link;
        this.category = category;
        this.line1 = line1;
        this.line2 = line2;
        this.id = id;
        this.kind = kind;
        this.description = description;
        this.lat = lat;
        this.lng = lng;
        this.date = date;
        this.markers = markers;
        this.group = group;
    }
    /**
     * Takes a drawable ID in place of an image string, so image and link stay null here, unlike
     * the empty link from the first constructor.
     */
    public BandModel(int id, int kind, String text, int drawableID, String category) {
        this.text = text;
        this.drawableID = drawableID;
        this.category = category;
        this.id = id;
        this.kind = kind;
    }

    public String getText() {
        return text;
    }
    public String getImage() {
        return image;
    }
    public String getLink() {
        return link;
    }
    public String getCategory() {
        return category;
    }
    public String getLine1() {
        return line1;
    }
    public String getLine2() {
        return line2;
    }
    public int getId() {
        return id;
    }
    public int getKind() { return kind; }
    public int getGroup() { return group; }
    public String getDescription() { return description; }
    public String getLat() { return lat; }
    public String getLng() { return lng; }
    public Date getDate() {
        return date;
    }
    /**
     * Returns the stored list reference itself, so changes made through it show in this model.
     */
    public List<HFMarker> getMarkers() {
        return markers;
    }
    public int getDrawableID() {
        return drawableID;
    }
}
