/*
 * Holds one news entry. The three-argument constructor sets a title, full text and image URL; the
 * two-argument one sets text and a drawable resource ID. Fields a constructor leaves unset stay
 * null or zero.
 */
package pl.lornelor.creativitydays;

public class NewsModel {
    private String text;
    private String title;
    private String image;
    private int drawableID;

    public NewsModel(String title, String text,  String  image) {
        this.text = text;
        this.title = title;
        this.image = image;
    }

    public NewsModel(String text, int drawableID) {
        this.text = text;
        this.drawableID = drawableID;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
    public String getImage() {
        return image;
    }
    public int getDrawableID() {
        return drawableID;
    }

}
