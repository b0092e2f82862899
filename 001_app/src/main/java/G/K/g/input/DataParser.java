package G.K.g.input;

import org.w3c.dom.Element;

/**
 * Reads a data element that an input handler claimed for it.
 */
public interface DataParser {
  boolean accepts(Element data);

  void parse(ReadContext context, Element data, Object item) throws GraphMLParseException;
}
