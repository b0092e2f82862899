package graphml.serializers.internal;

/**
 * Names this package writes view data under.
 */
final class ViewKeys {
  /** Namespace of the view elements (realizers, geometry, labels, resources). */
  static final String NS = "urn:graph-library:view";

  private ViewKeys() {
  }
}
