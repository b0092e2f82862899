package app.canvas;

/**
 * A part of a {@link StyleEntry}: the segment style, applied to a target when the style is given to it.
 */
public interface SF {
  void apply(StyleTarget target);
}
