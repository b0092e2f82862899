package app.canvas;

/**
 * A named style of {@link StyleRegistry}: one part per type; the path calculator and bend handler are required.
 */
class StyleEntry {
  final String name;
  Kn config;
  N shapeRenderer;
  LP labelPainter;
  p1 lineStyle;
  p8 arrowStyle;
  pv portRenderer;
  Gq portStyle;
  SF segmentStyle;
  ZP selectionStyle;
  RJ shapeStyle;
  gU textStyle;
  GW viewFactory;
  bL groupStyle;
  Rd handleStyle;
  K bendHandler;
  g2 pathCalculator;

  StyleEntry(String name) {
    this.name = name;
  }
}
