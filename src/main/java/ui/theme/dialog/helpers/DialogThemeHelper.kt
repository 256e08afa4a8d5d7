/*
 * Tints an alert dialog's buttons with the colour stored under app_accent, or DEFAULT_ACCENT_COLOR
 * when none is stored; any button that getButton returns as null is skipped, so only buttons the
 * dialog has already built are tinted.
 */
package ui.theme.dialog.helpers

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import app.icon.PreferenceHelper

object DialogThemeHelper {

    // tint the shown dialog's buttons with the current accent colour
    fun applyDialogTheme(dialog: AlertDialog) {
        val accent = PreferenceHelper.preferences.getInt("app_accent", PreferenceHelper.DEFAULT_ACCENT_COLOR)
        for (which in intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)) {
            dialog.getButton(which)?.setTextColor(accent)
        }
    }
}
