package obbedex.data.sency.obbedex.collage.puzzle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A collage layout: one polygon per piece, as x,y pairs in the unit square.
 */
public class PuzzleLayout {
    private final List<float[]> areas = new ArrayList<>();

    /**
     * With swapXY each point is mirrored on the diagonal, turning rows into columns.
     */
    public void addArea(boolean swapXY, float... polygon) {
        float[] area = polygon.clone();
        if (swapXY) {
            for (int i = 0; i < area.length; i += 2) {
                area[i] = polygon[i + 1];
                area[i + 1] = polygon[i];
            }
        }
        areas.add(area);
    }

    public int getAreaCount() {
        return areas.size();
    }

    public float[] getArea(int index) {
        return areas.get(index);
    }

    public boolean sameAreas(PuzzleLayout other) {
        return Arrays.deepEquals(areas.toArray(), other.areas.toArray());
    }
}
