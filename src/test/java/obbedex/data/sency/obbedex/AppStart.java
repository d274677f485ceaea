/*
 * Opens the app's launcher screen under Robolectric with native graphics, against a backend
 * started on port 80 from the seed folder. If the launcher starts another activity, the first one
 * it starts is opened instead. The visible texts of the resulting window are printed, and the
 * window is rendered into a PNG under target. start drives this sequence and hands the decor view
 * to print, which walks the view tree depth first. The backend is stopped in a finally block,
 * whatever fails in between.
 */
package obbedex.data.sency.obbedex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import backend.Backend;
import obbedex.data.sency.obbedex.Activity.MainMenu;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host here: starts the backend replacement, opens the
 * launcher activity, follows the screen it hands on to, prints that screen's texts and saves it as
 * target/start.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, because setup() runs the screen's creation and
        // resume straight away.
        Backend backend = Backend.start(80, Paths.get("stubs/backend/seed"));
        try {
            Activity activity = Robolectric.buildActivity(MainMenu.class).setup().get();
            // Only the first started intent is followed; when the launcher starts none, the
            // launcher itself is printed and saved.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // asSubclass throws ClassCastException when the named class is not an Activity.
                // The intent is passed on so its extras reach the opened screen.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(root);
            // The size comes from the laid-out decor view; createBitmap throws on a zero width or
            // height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        // Returning here also skips the whole subtree, so no text inside a GONE or INVISIBLE
        // container is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts extend TextView, so their labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
