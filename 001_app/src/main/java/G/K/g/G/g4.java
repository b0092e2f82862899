package G.K.g.G;

import G.K.g.input.DeserializationContext;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import org.w3c.dom.Node;

/**
 * Lookup key of a GraphML read: the shared resources of the document, kept by id as read and
 * turned into objects when first asked for.
 */
public interface g4 {
  void cacheNode(String id, Node node);

  Object resolve(String id, ObjectDeserializer deserializer, Class type, DeserializationContext context) throws GraphMLParseException;
}
