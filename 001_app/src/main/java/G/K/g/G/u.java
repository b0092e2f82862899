package G.K.g.G;

/**
 * Lookup key of a GraphML read: turns a length read from the document into world units.
 */
public interface u {
  double toWorld(double length, String unit);
}
