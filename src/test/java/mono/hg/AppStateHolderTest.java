/*
 * Robolectric tests of the icon pack field on the main screen: it is registered in the activity's
 * fields under slot 0 with its hint, the settings list is shown beside it, and the OK and Clear
 * buttons of its edit dialog update both the field and the stored preference. Each test starts
 * from a fresh activity and fresh shared preferences.
 */
package mono.hg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.icon.PreferenceHelper;
import j.a.r.ValueField;
import j.a.s.AppStateHolder;

@RunWith(RobolectricTestRunner.class)
public class AppStateHolderTest {
    private AppStateHolder activity;
    private ValueField field;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppStateHolder.class).setup().get();
        field = activity.findViewById(R.id.icon_pack);
    }

    @Test
    public void startsWithTheIconPackFieldAndTheSettingsList() {
        assertEquals(field, activity.fields.get(0));
        assertEquals("Icon pack", field.getHint().toString());
        RecyclerView list = activity.findViewById(androidx.preference.R.id.recycler_view);
        // The adapter counts every row the preference screen shows, so adding or removing a
        // visible preference changes this number.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    // types text into the field's edit dialog and presses one of its buttons
    private void edit(String text, int button) {
        field.performClick();
        // editValue builds and shows the dialog on click, so the latest dialog is the one just
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The EditText passed to setView sits inside the AlertDialog's custom frame as its first
        // child.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(text);
        dialog.getButton(button).performClick();
        // Runs any work posted to the main looper, so the button's effects have landed before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okSavesTheInputWithoutBarsAndTrimmed() {
        // Input " a|b  " must lose its bar and its outer spaces, leaving "ab" in both the field
        // and the stored setting.
        edit(" a|b  ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("ab", field.getText().toString());
        assertEquals("ab", PreferenceHelper.preferences.getString("icon_pack", null));

        // " | " reduces to empty, and the expected result is that the earlier "ab" stays in both
        // places instead of being replaced by an empty name.
        edit(" | ", DialogInterface.BUTTON_POSITIVE);
        assertEquals("ab", field.getText().toString());
        assertEquals("ab", PreferenceHelper.preferences.getString("icon_pack", null));
    }

    @Test
    public void clearEmptiesTheFieldAndTheSetting() {
        edit("pack", DialogInterface.BUTTON_POSITIVE);
        // Saving first ensures there is a stored key for Clear to remove; afterwards the field
        // must be empty and the key absent altogether, not merely blank.
        edit("pack", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", field.getText().toString());
        assertFalse(PreferenceHelper.preferences.contains("icon_pack"));
    }
}
