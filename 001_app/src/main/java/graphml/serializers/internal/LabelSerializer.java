package graphml.serializers.internal;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;
import G.view.NodeLabel;

import java.io.IOException;

/**
 * Writes a NodeLabel as a Label element: its font and colour when set, then its text.
 */
class LabelSerializer implements ObjectSerializer {
  @Override
  public void serialize(SerializationEvent event) throws IOException {
    if (!(event.getItem() instanceof NodeLabel label)) return;
    event.getWriter().writeStartElement("y:Label");
    if (label.font() != null) event.getContext().serialize(label.font());
    if (label.color() != null) event.getContext().serialize(label.color());
    event.getWriter().writeStartElement("y:Text");
    event.getWriter().writeText(label.text());
    event.getWriter().writeEndElement();
    event.getWriter().writeEndElement();
    event.setHandled(true);
  }
}
