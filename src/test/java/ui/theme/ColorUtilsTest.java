/*
 * Pins down ColorUtils.getVariant and darken through HSV readings of their results, and checks
 * that FabAnimationHelper applies its visibility field to the button when onAnimationEnd is
 * called.
 */
package ui.theme;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.FabAnimationHelper;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void graysAreBlendedWithWhiteAndHuesAreSoftened() {
        // The grey (100, 100, 100) at level 1 becomes (231, 231, 231); pure blue keeps full
        // brightness but drops to about 0.08 saturation.
        assertEquals(Color.rgb(231, 231, 231), ColorUtils.getVariant(Color.rgb(100, 100, 100), 1));
        float[] hsv = new float[3];
        Color.colorToHSV(ColorUtils.getVariant(Color.BLUE, 1), hsv);
        assertEquals(0.08f, hsv[1], 0.01f);
        assertEquals(1f, hsv[2], 0.01f);
    }

    @Test
    public void darkenNeverReachesBlack() {
        float[] hsv = new float[3];
        // White darkened by 50 bottoms out at brightness 0.05, not 0.
        Color.colorToHSV(ColorUtils.darken(Color.WHITE, 50), hsv);
        assertEquals(0.05f, hsv[2], 0.001f);
    }

    @Test
    public void fabHelperSetsTheButtonsVisibilityWhenItsAnimationEnds() {
        FloatingActionButton fab = new FloatingActionButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        FabAnimationHelper helper = new FabAnimationHelper(fab);
        helper.visibility = View.GONE;
        helper.onAnimationEnd(fab);
        assertEquals(View.GONE, fab.getVisibility());
    }
}
