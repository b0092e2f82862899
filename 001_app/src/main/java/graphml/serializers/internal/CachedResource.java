package graphml.serializers.internal;

import org.w3c.dom.Node;

/**
 * A shared resource of a GraphML read: its XML node, and once resolved, the object made of it.
 */
final class CachedResource {
  private Node node;
  private Object value;
  private boolean resolved;

  CachedResource(Object unused) {
  }

  static Node getNode(CachedResource resource) {
    return resource.node;
  }

  static void setNode(CachedResource resource, Node node) {
    resource.node = node;
  }

  static Object getValue(CachedResource resource) {
    return resource.value;
  }

  static void setValue(CachedResource resource, Object value) {
    resource.value = value;
  }

  static boolean isResolved(CachedResource resource) {
    return resource.resolved;
  }

  static void setResolved(CachedResource resource, boolean resolved) {
    resource.resolved = resolved;
  }
}
