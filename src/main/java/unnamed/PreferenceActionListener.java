/*
 * Responds to preference clicks according to mode. Mode 0 opens a CreditsDialogFragment on the
 * host activity, while modes 1 and 2 call SettingsFragment.applyState with false and true.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import j.a.o.CreditsDialogFragment;
import j.a.t.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceActionListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final int mode;

    public PreferenceActionListener(int mode, SettingsFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Modes 1 and 2 return true to mark the click as handled, and mode 0 returns false after
        // showing the dialog.
        if (mode != 0) {
            if (mode == 1) {
                SettingsFragment.applyState(fragment, false);
                return true;
            } else if (mode == 2) {
                SettingsFragment.applyState(fragment, true);
                return true;
            } else {
                throw null;
            }
        } else {
            DialogFragment dialogFragment = new CreditsDialogFragment();
            // requireActivity throws IllegalStateException when the fragment is not attached, so a
            // click is only handled while it is attached.
            FragmentActivity requireActivity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            dialogFragment.show(requireActivity.getSupportFragmentManager(), "CreditsDialog");
            return false;
        }
    }
}
