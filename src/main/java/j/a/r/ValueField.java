package j.a.r;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a setting's value; empty, it shows its hint, which names the setting.
 */
public final class ValueField extends AppCompatTextView {
    public ValueField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty leaves the text empty, so the hint shows instead.
     */
    public final void setValue(String value) {
        setText(value);
    }
}
