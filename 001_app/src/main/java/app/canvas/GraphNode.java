package app.canvas;

/**
 * A node drawn after a configuration of {@link RealizerConfigRegistry}. The registry resolves the part types by class
 * name once and keeps them in the static fields here.
 */
public class GraphNode {
  static Class contentRealizerClass;
  static Class labelRealizerClass;
  static Class edgeRealizerClass;
  static Class portRealizerClass;
  static Class arrowRealizerClass;
  static Class bendRealizerClass;
  static Class shapeRealizerClass;
  static Class colorRealizerClass;
  static Class fontRealizerClass;
  static Class itemVisitorClass;
  static Class decorationRealizerClass;
  static Class styleRealizerClass;
  static Class lineStyleRealizerClass;
  static Class nodeRealizationListenerClass;
  static Class selectionRealizerClass;
  static Class byteAccessorClass;
  static Class textRealizerClass;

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
