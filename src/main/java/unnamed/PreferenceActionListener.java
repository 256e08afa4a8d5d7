package unnamed;

import androidx.preference.Preference;

import j.a.o.CreditsDialogFragment;
import j.a.t.SettingsFragment;

/**
 * Handles preference clicks by mode: 0 opens the credits dialog, 1 and 2 call applyState with
 * false and true.
 */
public final class PreferenceActionListener implements Preference.e_2 {
    public final Object fragment;
    public final int mode;

    public PreferenceActionListener(int mode, Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean a(Preference preference) {
        if (mode != 0) {
            if (mode == 1) {
                SettingsFragment.applyState((SettingsFragment) fragment, false);
                return true;
            } else if (mode == 2) {
                SettingsFragment.applyState((SettingsFragment) fragment, true);
                return true;
            } else {
                // Any other mode throws here, which ends up as a NullPointerException.
                throw null;
            }
        } else {
            f.l.b.c dialogFragment = new CreditsDialogFragment();
            f.l.b.d requireActivity = ((SettingsFragment) fragment).requireActivity();
            i.i.b.d.c(requireActivity, "requireActivity()");
            dialogFragment.e(requireActivity.k(), "CreditsDialog");
            // Returning false here while the other modes return true.
            return false;
        }
    }
}
