/*
 * Replaces the stock click handling of a colour preference with a preset-style colour picker that
 * opens on the stored accent colour, or the default one if none is stored. The preference listens
 * for the picked colour itself. The dialog fragment is added and its transaction run at once, and
 * only then is its alert dialog themed.
 */
package mono.hg.wrappers

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.app.AlertDialog

import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat
import com.jaredrummler.android.colorpicker.ColorShape

import app.icon.PreferenceHelper
import mono.hg.R
import ui.theme.dialog.helpers.DialogThemeHelper

/**
 * A colour preference that launches a themed dialog.
 */
class ThemeableColorPreference : ColorPreferenceCompat {

  /**
   * Layout inflation calls this two-argument form when the preference is declared in XML.
   */
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  override fun onClick() {
    //@formatter:off
    val dialog = ColorPickerDialog
        .newBuilder()
        .setDialogId(0)
        .setDialogType(ColorPickerDialog.TYPE_PRESETS)
        .setAllowCustom(true)
        .setAllowPresets(true)
        .setShowAlphaSlider(false)
        .setColorShape(ColorShape.CIRCLE)
        .setDialogTitle(R.string.app_theme_accent_dialog)
        .setPresets(presets)
        .setPresetsButtonText(R.string.icon_pack_default)
        .setCustomButtonText(R.string.dialog_action_edit)
        .setSelectedButtonText(R.string.dialog_ok)
        .setShowColorShades(true)
        .setColor(getPersistedInt(PreferenceHelper.DEFAULT_ACCENT_COLOR))
        .create()
    //@formatter:on
    dialog.setColorPickerDialogListener(this)

    // Show the dialog right away so that its AlertDialog exists before theming it.
    val fragmentManager = activity.supportFragmentManager
    fragmentManager.beginTransaction().add(dialog, fragmentTag).commit()
    fragmentManager.executePendingTransactions()

    dialog.also { DialogThemeHelper.applyDialogTheme(it.dialog as AlertDialog) }
  }
}
