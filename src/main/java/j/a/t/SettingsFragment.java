package j.a.t;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import app.icon.PreferenceHelper;
import mono.hg.R;
import unnamed.PreferenceActionListener;

/**
 * The settings list: the accent colour, the credits and the adaptive-icon shadow.
 */
public final class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // The first argument picks the action: 0 credits, 1 shadow off, 2 shadow on.
        findPreference("credits").setOnPreferenceClickListener(new PreferenceActionListener(0, this));
        findPreference("shadow_off").setOnPreferenceClickListener(new PreferenceActionListener(1, this));
        findPreference("shadow_on").setOnPreferenceClickListener(new PreferenceActionListener(2, this));
    }

    // stores whether adaptive icons get a shadow, as PreferenceHelper.useAdaptive reads it
    public static void applyState(SettingsFragment fragment, boolean state) {
        // Throws before PreferenceHelper.init, while the editor is still null.
        PreferenceHelper.INSTANCE.getEditor().putBoolean("adaptive_shadow", state).apply();
    }
}
