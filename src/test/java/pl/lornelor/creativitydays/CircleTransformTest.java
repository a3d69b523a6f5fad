/*
 * Feeds CircleTransform a 60 by 40 red bitmap with one blue pixel, then checks the result's size,
 * its transparent corners and its red inside.
 */
package pl.lornelor.creativitydays;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.lornelor.creativitydays.picasso.CircleTransform;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTransformTest {

    @Test
    public void cropsToASquareCircleWithTransparentCorners() {
        Bitmap source = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        source.setPixel(0, 20, Color.BLUE); // left of the centred square, cut off

        Bitmap circle = new CircleTransform().transform(source);
        // The shorter side, 40, sets the square's size. The crop starts at x = (60 - 40) / 2 = 10,
        // so the blue pixel at x 0 lies outside it.
        assertEquals(40, circle.getWidth());
        assertEquals(40, circle.getHeight());
        // Corners lie outside the circle of radius 20 centred at (20, 20), so nothing is drawn
        // there.
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, circle.getPixel(39, 39));
        assertEquals(Color.RED, circle.getPixel(20, 20));
        // Near the circle's left edge the pixel is red, not blue, which shows that the crop was
        // centred.
        assertEquals(Color.RED, circle.getPixel(1, 20));
    }
}
