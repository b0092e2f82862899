package app.canvas;

import java.awt.RenderingHints;

/**
 * The rendering hint under which a Graphics2D keeps its quality level.
 */
final class HintKey extends RenderingHints.Key {
  HintKey() {
    super(0x5245);
  }

  @Override
  public boolean isCompatibleValue(Object value) {
    return value instanceof QualityLevel;
  }
}
