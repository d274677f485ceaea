package obbedex.data.sency.obbedex.collage.utils;

import java.util.ArrayList;
import java.util.List;

import obbedex.data.sency.obbedex.collage.puzzle.PuzzleLayout;
import obbedex.data.sency.obbedex.collage.puzzle.layout.slant.SlantLayoutHelper;
import obbedex.data.sency.obbedex.collage.puzzle.layout.straight.StraightLayoutHelper;

public class PuzzleUtils {
  /**
   * Holds only static helpers and is never instantiated.
   */
  private PuzzleUtils() {
  }

  /**
   * Slant layouts come first and straight ones after, so a layout's index shifts if the slant
   * count for that piece count changes.
   */
  public static List<PuzzleLayout> getPuzzleLayouts( int pieceCount ) {
    List<PuzzleLayout> result = new ArrayList<>();
    result.addAll( SlantLayoutHelper.getAllThemeLayout( pieceCount ) );
    result.addAll( StraightLayoutHelper.getAllThemeLayout( pieceCount ) );
    return result;
  }
}
