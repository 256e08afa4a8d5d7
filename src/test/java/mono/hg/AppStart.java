/*
 * Launches the main activity through Robolectric as a device would, draws its whole window into a
 * bitmap saved as a PNG, then prints every visible text, so a run shows the start screen without a
 * device. Native graphics mode makes the drawn bitmap hold real pixels rather than blanks.
 */
package mono.hg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import j.a.s.AppStateHolder;

/**
 * Starts the app as Android would, saves the screen as target/app-start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // setup() runs create, start, resume and the first layout, so the decor view already has
        // the nonzero width and height the bitmap needs.
        AppStateHolder activity = Robolectric.buildActivity(AppStateHolder.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality of 100 has no effect; the target directory must
            // already exist or opening the stream throws.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // Hidden views are skipped, and an empty text view prints its hint in brackets instead,
        // such as the icon pack field while no pack is stored.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        // Depth-first recursion, so texts print in the order the views are laid out in the tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
