package G.K.g.input;

import org.w3c.dom.Node;

/**
 * What a deserializer may ask of the read it serves.
 */
public interface DeserializationContext extends G.K.g.a.DataContext {
  /** Offers the node to the registered deserializers in turn; the first result, or null. */
  Object deserialize(DeserializationContext context, Node node, Class type) throws GraphMLParseException;
}
