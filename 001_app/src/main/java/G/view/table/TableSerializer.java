package G.view.table;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;
import G.K.g.a.XmlWriter;

/**
 * Writes a {@link Table} as a Table element with a Column element per column and a Row element
 * per row, in order.
 */
public class TableSerializer implements ObjectSerializer {
  @Override
  public void serialize(SerializationEvent event) {
    if (!(event.getItem() instanceof Table table)) return;
    XmlWriter writer = event.getWriter();
    writer.writeStartElement("y:Table");
    for (TableColumn column : table.getColumns()) {
      writer.writeStartElement("y:Column");
      writer.writeAttribute("width", Double.toString(column.getWidth()));
      writer.writeEndElement();
    }
    for (TableRow row : table.getRows()) {
      writer.writeStartElement("y:Row");
      writer.writeAttribute("height", Double.toString(row.getHeight()));
      writer.writeEndElement();
    }
    writer.writeEndElement();
    event.setHandled(true);
  }
}
