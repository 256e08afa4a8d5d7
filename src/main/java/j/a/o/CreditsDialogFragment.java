/*
 * Builds the credits dialog from string resources: a title, the credits text and one OK button,
 * whose null listener lets the dialog simply dismiss itself when pressed.
 */
package j.a.o;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import mono.hg.R;

/**
 * Lists the libraries that the app uses and their licence.
 */
public final class CreditsDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pref_credits)
                .setMessage(R.string.credits_text)
                .setPositiveButton(R.string.dialog_ok, null)
                .create();
    }
}
