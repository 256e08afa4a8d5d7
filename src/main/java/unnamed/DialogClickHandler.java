/*
 * Handles a click in a dialog that edits one text setting, with the action chosen by kind. Kind 0
 * empties the ValueField at slot in holder and, when key is non-null, writes an empty string
 * through SettingsWriter with true. Kind 1 reads the edit box, drops every "|" and trims both
 * ends; only a non-blank result is stored the same way, with false.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.icon.SettingsWriter;
import j.a.r.ValueField;
import j.a.s.AppStateHolder;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final boolean flag;
    public final int kind;
    public final AppStateHolder holder;
    public final AppCompatEditText input;
    public final String key;
    public final Object target;
    public final int slot;

    public DialogClickHandler(int kind, int slot, AppStateHolder holder, Object target, String key, AppCompatEditText input, boolean flag) {
        this.kind = kind;
        this.slot = slot;
        this.holder = holder;
        this.target = target;
        this.key = key;
        this.input = input;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            // Bars are removed before trimming, so " a|b " becomes "ab", and input made only of
            // bars and spaces ends up blank and is ignored.
            String text = StringsKt.replace(String.valueOf(input.getText()), "|", "", false);
            int end = text.length() - 1;
            int start = 0;
            boolean startFound = false;
            // Trim characters up to and including the space from both ends
            while (start <= end) {
                // The loop checks start until it finds a character above code 32, then checks end
                // instead. For "  ab ", start stops at 2 and end drops from 4 to 3, giving "ab".
                // Empty text sets end to -1 and yields "".
                int cmp = Intrinsics.compare(text.charAt(!startFound ? start : end), 32);
                if (!startFound) {
                    if (cmp <= 0) {
                        start++;
                    } else {
                        startFound = true;
                    }
                } else if (cmp > 0) {
                    break;
                } else {
                    end--;
                }
            }
            String trimmed = text.subSequence(start, end + 1).toString();
            // isBlank also rejects Unicode whitespace that the loop keeps.
            if (!StringsKt.isBlank(trimmed)) {
                ValueField valueField = holder.fields.get(slot);
                if (valueField != null) {
                    valueField.setValue(trimmed);
                }
                if (key != null) {
                    SettingsWriter.INSTANCE.write(key, trimmed, false);
                }
            }
        } else {
            ValueField valueField = holder.fields.get(slot);
            if (valueField != null) {
                valueField.setValue("");
            }
            if (key != null) {
                SettingsWriter.INSTANCE.write(key, "", true);
            }
        }
    }
}
