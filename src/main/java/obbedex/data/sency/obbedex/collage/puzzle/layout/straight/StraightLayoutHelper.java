/*
 * Builds grid-shaped collage layouts for a number of pieces by describing each layout as a count
 * of pieces per row and passing that pattern to rows. Three patterns are tried: one piece per row,
 * the near-square grid, and the same grid upside down. Each is tried both as rows and turned into
 * columns, and a layout is kept only if no earlier one has the same areas.
 */
package obbedex.data.sency.obbedex.collage.puzzle.layout.straight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obbedex.data.sency.obbedex.collage.puzzle.PuzzleLayout;

/**
 * Grid layouts for a number of pieces: one row or one column per piece, and a near-square grid
 * in both directions, each only once.
 */
public class StraightLayoutHelper {
    private StraightLayoutHelper() {
    }

    public static List<PuzzleLayout> getAllThemeLayout(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        if (count < 1) {
            return layouts;
        }
        // Example for 5 pieces: ceil(sqrt 5) = 3 columns, rows = (5 + 2) / 3 = 2, and the first 5
        // % 2 = 1 row gets the extra piece, so grid is {3, 2} and reversed is {2, 3}.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        int[] grid = new int[rows];
        int[] reversed = new int[rows];
        for (int r = 0; r < rows; r++) {
            grid[r] = count / rows + (r < count % rows ? 1 : 0);
            reversed[rows - 1 - r] = grid[r];
        }
        int[] single = new int[count];
        Arrays.fill(single, 1);

        for (int[] pattern : new int[][]{single, grid, reversed}) {
            for (boolean swap : new boolean[]{false, true}) {
                PuzzleLayout layout = rows(pattern, swap);
                // sameAreas compares the exact float arrays, so a layout counts as a duplicate
                // only when the same arithmetic gives identical floats; for 1 piece all six tries
                // collapse into one layout.
                boolean known = false;
                for (PuzzleLayout l : layouts) {
                    known |= l.sameAreas(layout);
                }
                if (!known) {
                    layouts.add(layout);
                }
            }
        }
        return layouts;
    }

    // pattern[r] pieces side by side in row r; rows of equal height
    private static PuzzleLayout rows(int[] pattern, boolean swap) {
        PuzzleLayout layout = new PuzzleLayout();
        for (int r = 0; r < pattern.length; r++) {
            // Each row gets an equal share of the height and each piece in it an equal share of
            // the width, in unit-square coordinates.
            float top = (float) r / pattern.length;
            float bottom = (float) (r + 1) / pattern.length;
            for (int c = 0; c < pattern[r]; c++) {
                float left = (float) c / pattern[r];
                float right = (float) (c + 1) / pattern[r];
                // With swap, the row's top and bottom become left and right edges, so rows turn
                // into columns.
                float x0 = swap ? top : left, y0 = swap ? left : top;
                float x1 = swap ? bottom : right, y1 = swap ? right : bottom;
                // Points go left-top, right-top, right-bottom, left-bottom, giving one rectangle
                // per piece.
                layout.addArea(false, x0, y0, x1, y0, x1, y1, x0, y1);
            }
        }
        return layout;
    }
}
