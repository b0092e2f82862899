package app.canvas;

/**
 * Where a guide line is drawn from: the point a drag started at, and the anchor a vertical guide
 * runs through.
 */
public class GuideContext {
  private final G.geom.Point2D2 start;
  private final app.geom.Point2D2 anchor;

  public GuideContext(G.geom.Point2D2 start, app.geom.Point2D2 anchor) {
    this.start = start;
    this.anchor = anchor;
  }

  public G.geom.Point2D2 getStart() {
    return start;
  }

  public app.geom.Point2D2 getAnchor() {
    return anchor;
  }
}
