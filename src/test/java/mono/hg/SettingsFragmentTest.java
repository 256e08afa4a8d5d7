/*
 * Robolectric tests of the settings list: the accent colour picker opens with its buttons tinted
 * in the current accent, stores a newly chosen colour and reopens with it; the credits entry shows
 * its dialog; and the two shadow entries switch the adaptive shadow flag. Each test clicks a
 * preference and then idles the main looper, so any posted dialog transaction has finished before
 * it checks.
 */
package mono.hg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.icon.PreferenceHelper;
import j.a.o.CreditsDialogFragment;
import j.a.s.AppStateHolder;
import j.a.t.SettingsFragment;
import mono.hg.wrappers.ThemeableColorPreference;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private AppStateHolder activity;
    private SettingsFragment settings;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppStateHolder.class).setup().get();
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /**
     * Clicks a preference and returns the dialog fragment shown under dialogTag; callers pass a
     * null tag for entries that open no dialog and ignore the result.
     */
    private DialogFragment click(String key, String dialogTag) {
        settings.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
    }

    /**
     * Depth-first search for a clickable colour swatch whose colour differs from color, so
     * choosing it is sure to change the stored accent; returns null when no such swatch exists.
     */
    private static ColorPanelView otherColor(View view, int color) {
        if (view instanceof ColorPanelView && ((ColorPanelView) view).getColor() != color && view.hasOnClickListeners()) {
            return (ColorPanelView) view;
        }
        // The loop condition also guards the cast, so a leaf view ends the search below it without
        // a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPanelView found = otherColor(((ViewGroup) view).getChildAt(i), color);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void accentPickerIsTintedAndStoresTheChosenColour() {
        ThemeableColorPreference accent = settings.findPreference("app_accent");
        AlertDialog dialog = (AlertDialog) click("app_accent", accent.getFragmentTag()).getDialog();
        // With no accent stored yet, the OK button must already be tinted with the default accent.
        assertEquals(PreferenceHelper.DEFAULT_ACCENT_COLOR, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());

        ColorPanelView other = otherColor(dialog.getWindow().getDecorView(), PreferenceHelper.DEFAULT_ACCENT_COLOR);
        other.performClick();
        // The swatch click selects its colour, and OK then commits that colour to app_accent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms that the chosen swatch really differs from the default, so the stored value
        // shows a write rather than the fallback.
        assertNotEquals(PreferenceHelper.DEFAULT_ACCENT_COLOR, other.getColor());
        assertEquals(other.getColor(), PreferenceHelper.preferences.getInt("app_accent", 0));

        ColorPickerDialog again = (ColorPickerDialog) click("app_accent", accent.getFragmentTag());
        // The reopened picker must start from the stored colour, which it receives in its "color"
        // argument.
        assertEquals(other.getColor(), again.getArguments().getInt("color"));
    }

    @Test
    public void creditsShowsTheCreditsDialog() {
        // The credits entry must add a CreditsDialogFragment under the tag CreditsDialog, already
        // showing once the looper is idle.
        DialogFragment credits = click("credits", "CreditsDialog");
        assertTrue(credits instanceof CreditsDialogFragment);
        assertTrue(credits.getDialog().isShowing());
    }

    @Test
    public void shadowEntriesTurnTheAdaptiveShadowOnAndOff() {
        // After each click the flag read back through useAdaptive must match the entry, true for
        // shadow_on and false for shadow_off.
        click("shadow_on", null);
        assertTrue(PreferenceHelper.INSTANCE.getUseAdaptive());
        click("shadow_off", null);
        assertFalse(PreferenceHelper.INSTANCE.getUseAdaptive());
    }
}
