package obbedex.data.sency.obbedex.collage.puzzle.layout.slant;

import java.util.ArrayList;
import java.util.List;

import obbedex.data.sency.obbedex.collage.puzzle.PuzzleLayout;

/**
 * Layouts whose dividers run at a slant: slanted columns, slanted rows and, from three pieces,
 * zigzag columns.
 */
public class SlantLayoutHelper {
    private SlantLayoutHelper() {
    }

    public static List<PuzzleLayout> getAllThemeLayout(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        if (count < 2) {
            return layouts;
        }
        layouts.add(slant(count, false, false));
        layouts.add(slant(count, true, false));
        if (count > 2) {
            layouts.add(slant(count, false, true));
        }
        return layouts;
    }

    // divider i runs from (i/n + s, 0) to (i/n - s, 1); zigzag flips s on every other divider
    private static PuzzleLayout slant(int count, boolean swap, boolean zigzag) {
        float s = 0.2f / count;
        float[] top = new float[count + 1];
        float[] bottom = new float[count + 1];
        top[count] = 1;
        bottom[count] = 1;
        for (int i = 1; i < count; i++) {
            float d = zigzag && i % 2 == 0 ? -s : s;
            top[i] = (float) i / count + d;
            bottom[i] = (float) i / count - d;
        }
        PuzzleLayout layout = new PuzzleLayout();
        for (int i = 0; i < count; i++) {
            layout.addArea(swap, top[i], 0, top[i + 1], 0, bottom[i + 1], 1, bottom[i], 1);
        }
        return layout;
    }
}
