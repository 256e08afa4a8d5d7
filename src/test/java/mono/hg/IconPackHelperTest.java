/*
 * Robolectric tests of IconPackHelper against the app's own launcher icon: loading it by component
 * name, the no-pack result with and without the adaptive shadow, taking a pack drawable named for
 * the component, resetting to the default pack when the named one is missing, and composing an
 * icon onto a pack background with scale, mask and overlay. The helper keeps its pack state in
 * static fields, so each test clears them first.
 */
package mono.hg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.icon.IconPackHelper;
import app.icon.PreferenceHelper;
import app.icon.SettingsWriter;
import j.a.s.AppStateHolder;
import j.a.t.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackHelperTest {
    /**
     * Package and class of this app's own launcher activity, whose launcher icon the tests expect
     * to be adaptive.
     */
    private static final String COMPONENT = "mono.hg/j.a.s.AppStateHolder";
    private AppStateHolder activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppStateHolder.class).setup().get();
        // Static names and background lists survive between tests, so a leftover entry from one
        // test would change another's result.
        IconPackHelper.resetIconPackInfo();
    }

    /**
     * Returns a 20x20 bitmap, transparent except inside the clip rectangle, which is filled with
     * color; for example (0, 0, 4, 20) paints only the leftmost four columns.
     */
    private static Bitmap filled(int color, int left, int top, int right, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(left, top, right, bottom);
        canvas.drawColor(color);
        return bitmap;
    }

    @Test
    public void loadsTheComponentsLauncherIcon() {
        assertTrue(IconPackHelper.loadLauncherIcon(activity, COMPONENT, 0) instanceof AdaptiveIconDrawable);
        // A string that is not a package/class component name yields null instead of throwing.
        assertNull(IconPackHelper.loadLauncherIcon(activity, "not a component", 0));
    }

    @Test
    public void defaultPackGivesTheIconWithAShadowWhenAdaptiveIsOn() {
        // With the default pack and the shadow off, passing true yields null; once adaptive_shadow
        // is stored as true, passing false yields a bitmap exactly the size of the plain icon.
        assertNull(IconPackHelper.loadIconWithPack(activity, COMPONENT, 0, true));
        Drawable icon = IconPackHelper.loadLauncherIcon(activity, COMPONENT, 0);
        SettingsFragment.applyState((SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings), true);
        Drawable shadowed = IconPackHelper.loadIconWithPack(activity, COMPONENT, 0, false);
        assertTrue(shadowed instanceof BitmapDrawable);
        assertEquals(icon.getIntrinsicWidth(), shadowed.getIntrinsicWidth());
        assertEquals(icon.getIntrinsicHeight(), shadowed.getIntrinsicHeight());
    }

    @Test
    public void packDrawableNamedForTheComponentWins() {
        SettingsWriter.INSTANCE.write("icon_pack", "mono.hg", false);
        // Keys take the form ComponentName.toString() gives, "ComponentInfo{package/class}", so
        // the entry must be written that way to match.
        IconPackHelper.iconNames.put("ComponentInfo{" + COMPONENT + "}", "ic_launcher_foreground");
        // With this app itself named as the pack, the named drawable is loaded from it and is
        // expected to be an InsetDrawable.
        assertTrue(IconPackHelper.loadIconWithPack(activity, COMPONENT, 0, false) instanceof InsetDrawable);
    }

    @Test
    public void missingPackIsResetToDefault() {
        SettingsWriter.INSTANCE.write("icon_pack", "no.such.pack", false);
        IconPackHelper.iconNames.put("ComponentInfo{" + COMPONENT + "}", "ic_launcher_foreground");
        // Seeding a name and a background shows that the reset really clears pack state rather
        // than finding it already empty.
        IconPackHelper.backImages.add(filled(Color.BLUE, 0, 0, 20, 20));
        assertTrue(IconPackHelper.loadIconWithPack(activity, COMPONENT, 0, false) instanceof AdaptiveIconDrawable);
        assertTrue(IconPackHelper.iconNames.isEmpty());
        assertTrue(IconPackHelper.backImages.isEmpty());
        // The unknown pack falls back to the plain adaptive icon, and the stored setting is
        // rewritten to "default".
        assertEquals("default", PreferenceHelper.preferences.getString("icon_pack", null));
    }

    @Test
    public void iconIsScaledOntoTheBackgroundMaskedAndCovered() {
        SettingsWriter.INSTANCE.write("icon_pack", "mono.hg", false);
        IconPackHelper.backImages.add(filled(Color.BLUE, 0, 0, 20, 20));
        IconPackHelper.scale = 0.5f;
        IconPackHelper.mask = filled(Color.BLACK, 0, 0, 4, 20);
        IconPackHelper.overlay = filled(Color.GREEN, 0, 16, 20, 20);
        Drawable icon = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        ((BitmapDrawable) icon).getBitmap().eraseColor(Color.RED);

        Bitmap result = ((BitmapDrawable) IconPackHelper.applyIconPack(activity.getResources(), icon)).getBitmap();
        // The result takes the 20x20 background's size; the 40x40 icon is scaled to half of that,
        // 10x10, and centred at x and y 5 to 14, so (5,5) and (14,14) are red while (15,10) and
        // (10,4), just outside, show the blue background.
        assertEquals(20, result.getWidth());
        assertEquals(Color.RED, result.getPixel(5, 5));
        assertEquals(Color.RED, result.getPixel(14, 14));
        assertEquals(Color.BLUE, result.getPixel(15, 10));
        assertEquals(Color.BLUE, result.getPixel(10, 4));
        // The mask is opaque in columns 0 to 3, and those pixels are expected to end fully
        // transparent, so opaque mask pixels cut the result away.
        assertEquals(0, Color.alpha(result.getPixel(1, 10)));
        // The overlay covers rows 16 to 19 and is expected on top there, hiding both the icon and
        // the background.
        assertEquals(Color.GREEN, result.getPixel(10, 18));
    }
}
