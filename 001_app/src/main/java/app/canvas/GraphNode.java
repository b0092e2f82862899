package app.canvas;

/**
 * A node drawn after a configuration of {@link RealizerConfigRegistry}.
 */
public class GraphNode {
  /** The configuration the node is drawn after. */
  RealizerConfiguration configuration;

  /** The class of that name; IllegalArgumentException when there is none. */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /** Marks the node's layout stale; a node holds no laid-out state beyond its configuration. */
  void invalidateLayout() {
  }

  /** Renews a stale layout; nothing is kept to renew (see invalidateLayout). */
  void updateLayout() {
  }
}
