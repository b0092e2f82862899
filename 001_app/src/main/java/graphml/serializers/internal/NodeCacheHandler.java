package graphml.serializers.internal;

import java.util.HashMap;

import org.w3c.dom.Node;

/**
 * Holds raw DOM nodes by id and deserializes each one at most once.
 */
class NodeCacheHandler implements g4 {
  private HashMap nodeCache;

  private NodeCacheHandler() {
    this.nodeCache = new HashMap();
  }

  public Object resolve(String var1, G.K.g.input.ObjectDeserializer var2, Class var3, G.K.g.input.DeserializationContext var4) throws G.K.g.input.GraphMLParseException {
    CachedResource var5 = (CachedResource)this.nodeCache.get(var1);
    // Unknown ids resolve to null.
    if(var5 == null) {
      return null;
    } else {
      // Cached nodes are deserialized lazily on first access.
      if(!CachedResource.isResolved(var5)) {
        Node var6 = G.K.g.input.DomUtil.getContentNode(CachedResource.getNode(var5));
        // A node without content is stored as a resolved null.
        if(var6 == null) {
          CachedResource.setValue(var5, (Object)null);
          return null;
        }

        if(var2 != null) {
          G.K.g.input.DeserializationEvent var7 = new G.K.g.input.DeserializationEvent(this, var4, var6, var3);
          var2.deserialize(var7);
          // If the given deserializer does not handle the event, the context deserializes the node.
          if(var7.isHandled()) {
            CachedResource.setValue(var5, var7.getResult());
            if(RuntimeFlags.enabled) {
              CachedResource.setValue(var5, var4.deserialize(var4, var6, var3));
            }
          } else {
            CachedResource.setValue(var5, var4.deserialize(var4, var6, var3));
          }
        } else {
          CachedResource.setValue(var5, var4.deserialize(var4, var6, var3));
        }
        CachedResource.setResolved(var5, true);
      }

      return CachedResource.getValue(var5);
    }
  }

  /**
   * Caching the same id again replaces the earlier entry, dropping any resolved value.
   */
  public void cacheNode(String var1, Node var2) {
    CachedResource var3 = new CachedResource(null);
    CachedResource.setNode(var3, var2);
    this.nodeCache.put(var1, var3);
  }

  NodeCacheHandler(GraphInputHandler var1) {
    this();
  }
}
