/*
 * Rebuilds a Table from a Table element, taking its Column and Row children in document order, so
 * the write order comes back.
 */
package G.view.table;

import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a Table element back into a {@link Table}.
 */
public class TableDeserializer implements ObjectDeserializer {
  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element e) || !"Table".equals(e.getLocalName())) return;
    Table table = new Table();
    // Text such as whitespace is skipped, and child elements with other names are ignored.
    for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof Element c)) continue;
      try {
        if ("Column".equals(c.getLocalName())) table.addColumn(Double.parseDouble(c.getAttribute("width")));
        else if ("Row".equals(c.getLocalName())) table.addRow(Double.parseDouble(c.getAttribute("height")));
      }
      catch (NumberFormatException ex) {
        // A missing or non-numeric width or height aborts the whole table rather than skipping
        // that child.
        throw new GraphMLParseException("bad size in " + c.getTagName());
      }
    }
    event.setResult(table);
  }
}
