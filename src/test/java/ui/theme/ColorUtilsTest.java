package ui.theme;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void graysAreBlendedWithWhiteAndHuesAreSoftened() {
        assertEquals(Color.rgb(231, 231, 231), ColorUtils.getVariant(Color.rgb(100, 100, 100), 1));
        float[] hsv = new float[3];
        Color.colorToHSV(ColorUtils.getVariant(Color.BLUE, 1), hsv);
        assertEquals(0.08f, hsv[1], 0.01f);
        assertEquals(1f, hsv[2], 0.01f);
    }

    @Test
    public void darkenNeverReachesBlack() {
        float[] hsv = new float[3];
        Color.colorToHSV(ColorUtils.darken(Color.WHITE, 50), hsv);
        assertEquals(0.05f, hsv[2], 0.001f);
    }
}
