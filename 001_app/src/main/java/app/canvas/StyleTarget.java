package app.canvas;

/**
 * An item drawn in a style of {@link StyleRegistry}: it holds the style entry given to it. The registry resolves its
 * part types by class name once and keeps them in the static fields here.
 */
public class StyleTarget {
  static Class cacheStyleConfig;
  static Class cacheShapeRenderer;
  static Class cacheLabelPainter;
  static Class cacheLineStyle;
  static Class cacheArrowStyle;
  static Class cachePortRenderer;
  static Class cachePortStyle;
  static Class cacheSegmentStyle;
  static Class cacheSelectionStyle;
  static Class cacheShapeStyle;
  static Class cacheTextStyle;
  static Class cacheViewFactory;
  static Class cacheGroupStyle;
  static Class cacheHandleStyle;
  static Class cacheBendHandler;
  static Class cachePathCalculator;

  private StyleEntry entry;

  /** The class of that name; IllegalArgumentException when there is none. */
  static Class forName(String name) {
    return GraphNode.loadClass(name);
  }

  static StyleEntry entryOf(StyleTarget target) {
    return target.entry;
  }

  static void setEntry(StyleTarget target, StyleEntry entry) {
    target.entry = entry;
  }

  /** Called once a new style is set; nothing is cached here that would need renewing. */
  public void refresh() {
  }
}
