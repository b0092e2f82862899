package G.K.g.G;

import G.K.g.input.DeserializationContext;
import G.K.g.input.GraphMLParseException;

/**
 * Lookup key of a GraphML read: the image a reference in the document names.
 */
public interface Gt {
  java.awt.Image getImage(String ref, DeserializationContext context) throws GraphMLParseException;
}
