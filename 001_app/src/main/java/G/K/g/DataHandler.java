package G.K.g;

import G.K.g.input.GraphMLParseException;

/**
 * Turns values of one GraphML attribute type (attr.type) to text and back.
 */
public interface DataHandler {
  /** The attr.type written in the key declaration, such as "int" or "string". */
  String getTypeName();

  /** Whether values of this class are written by this handler. */
  boolean accepts(Class<?> valueClass);

  String format(Object value);

  /** Parses the text of a data element of the named key. */
  Object parse(String keyName, String text) throws GraphMLParseException;
}
