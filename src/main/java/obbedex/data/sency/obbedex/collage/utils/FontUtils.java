/*
 * Applies bundled fonts to text views and lists the font file names to offer. Names from
 * getListFonts are meant to be passed to setFontByName.
 */
package obbedex.data.sency.obbedex.collage.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FontUtils {

    /**
     * The name is resolved under the assets "fonts/" folder, so "7.ttf" loads "fonts/7.ttf".
     * Typeface.createFromAsset throws a RuntimeException if that asset is missing.
     */
    public static void setFontByName(Context context, TextView textView, String fontName) {
        textView.setTypeface(
                Typeface.createFromAsset(
                        context.getAssets(),
                        "fonts/" + fontName
                )
        );
    }

    public static List<String> getListFonts() {
        // A new list is built on each call, so callers may change it freely. The entries keep the
        // order written here, not numeric order.
        List<String> paths = new ArrayList<>();
        paths.add("36.ttf");
        paths.add("1.ttf");
        paths.add("7.ttf");
        paths.add("8.ttf");
        paths.add("14.ttf");
        paths.add("17.ttf");
        paths.add("24.ttf");
        paths.add("25.ttf");
        paths.add("35.ttf");
        paths.add("23.ttf");
        paths.add("30.ttf");
        paths.add("18.ttf");
        paths.add("19.ttf");
        paths.add("21.ttf");
        paths.add("00.ttf");
        return paths;
    }
}
