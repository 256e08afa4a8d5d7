/*
 * Sets up the main screen in order: preferences first, then the icon pack field filled from the
 * stored value and registered under slot 0, then the settings list below it. Tapping the field
 * opens an edit dialog prefilled from the field, whose OK and Clear buttons get handlers sharing
 * the same slot, key, input and dialog.
 */
package j.a.s;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import app.icon.PreferenceHelper;
import j.a.r.ValueField;
import j.a.t.SettingsFragment;
import mono.hg.R;
import unnamed.DialogClickHandler;

/**
 * The launcher activity: the icon pack setting above the settings list.
 */
public final class AppStateHolder extends AppCompatActivity {
    /**
     * Fields indexed by slot; editValue reads a field back by its slot, so a field must be put
     * here before it can be tapped.
     */
    public final SparseArray<ValueField> fields = new SparseArray<>();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every read of PreferenceHelper.preferences below, which is lateinit and
        // unset until now.
        PreferenceHelper.init(this);
        setContentView(R.layout.activity_main);

        ValueField iconPack = findViewById(R.id.icon_pack);
        iconPack.setValue(PreferenceHelper.preferences.getString("icon_pack", ""));
        iconPack.setOnClickListener(view -> editValue(0, "icon_pack"));
        fields.put(0, iconPack);

        // Only on first creation; after recreation the fragment manager has already restored the
        // settings list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings, new SettingsFragment()).commit();
        }
    }

    // opens a dialog that edits the text setting shown in the field at slot
    private void editValue(int slot, String key) {
        AppCompatEditText input = new AppCompatEditText(this);
        input.setText(fields.get(slot).getText());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.icon_pack)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Buttons are set after create() so each handler can be given the dialog itself; the
        // handlers differ only in their first argument, 1 for OK and 0 for Clear.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok),
                new DialogClickHandler(1, slot, this, dialog, key, input, false));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.dialog_action_clear),
                new DialogClickHandler(0, slot, this, dialog, key, input, false));
        dialog.show();
    }
}
