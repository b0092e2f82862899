/*
 * Holds GraphML DOM nodes by id and turns each into an object only when first asked for: cacheNode
 * stores the node, and resolve deserializes its content node, keeps the value and returns that
 * kept value on later calls. An id that was never cached gives null.
 */
package graphml.serializers.internal;

import java.util.HashMap;

import org.w3c.dom.Node;

class NodeCacheHandler implements g4 {
  /**
   * Calling cacheNode again with an id already present replaces the entry, dropping any value
   * already resolved for it.
   */
  private HashMap<String, CachedResource> nodeCache;

  private NodeCacheHandler() {
    this.nodeCache = new HashMap<>();
  }

  /**
   * The deserializer may be null, in which case the context deserializes the content node with the
   * requested type.
   */
  public Object resolve(String id, G.K.g.input.ObjectDeserializer deserializer, Class type, G.K.g.input.DeserializationContext context) throws G.K.g.input.GraphMLParseException {
    CachedResource resource = this.nodeCache.get(id);
    if(resource == null) {
      return null;
    } else {
      // Cached nodes are deserialized lazily on first access.
      if(!CachedResource.isResolved(resource)) {
        Node content = G.K.g.input.DomUtil.getContentNode(CachedResource.getNode(resource));
        if(content == null) {
          // An empty node returns null without being marked resolved, so each later call looks for
          // the content node again.
          CachedResource.setValue(resource, null);
          return null;
        }

        if(deserializer != null) {
          G.K.g.input.DeserializationEvent event = new G.K.g.input.DeserializationEvent(this, context, content, type);
          deserializer.deserialize(event);
          // If the given deserializer does not handle the event, the context deserializes the node.
          if(event.isHandled()) {
            CachedResource.setValue(resource, event.getResult());
            if(RuntimeFlags.enabled) {
              CachedResource.setValue(resource, context.deserialize(context, content, type));
            }
          } else {
            CachedResource.setValue(resource, context.deserialize(context, content, type));
          }
        } else {
          CachedResource.setValue(resource, context.deserialize(context, content, type));
        }
        // Set only after deserialization returns; if a deserializer throws, the entry stays
        // unresolved and the next call tries again.
        CachedResource.setResolved(resource, true);
      }

      return CachedResource.getValue(resource);
    }
  }

  public void cacheNode(String id, Node node) {
    CachedResource resource = new CachedResource(null);
    CachedResource.setNode(resource, node);
    this.nodeCache.put(id, resource);
  }

  NodeCacheHandler(GraphInputHandler unused) {
    this();
  }
}
