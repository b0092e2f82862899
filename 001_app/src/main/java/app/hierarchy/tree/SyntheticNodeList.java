package app.hierarchy.tree;

/**
 * A type that only selects the package-level constructor of {@link TreeEventDispatcher}; callers pass null.
 */
final class SyntheticNodeList {
  private SyntheticNodeList() {
  }
}
