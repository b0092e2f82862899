/*
 * Turns an EdgeExtras element into a list of ExtraPart pairs. Each child element becomes one pair,
 * joined to the first extra serializer that can read it. Nothing is applied to the edge here.
 * Children that no serializer claims are dropped, and an EdgeExtras element with no readable
 * children still yields an empty list.
 */
package graphml.serializers.internal;

import G.K.g.input.DeserializationEvent;
import G.K.g.input.ObjectDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a EdgeExtras element into the parts the owner's extra serializers read, to be applied to
 * the edge (see DataElementParser).
 */
class EdgeStyleDeserializer implements ObjectDeserializer {
  private final GraphMLSerializer owner;

  EdgeStyleDeserializer(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void deserialize(DeserializationEvent event) {
    if (!(event.getNode() instanceof Element element) || !"EdgeExtras".equals(element.getLocalName())) return;
    List<ExtraPart> parts = new ArrayList<>();
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof Element part)) continue;
      for (Object serializer : GraphMLSerializer.getExtraSerializers(owner)) {
        ExtraSerializer extra = (ExtraSerializer)serializer;
        if (extra.canRead(part)) {
          parts.add(new ExtraPart(extra, part));
          // break ties each child to one serializer, the first in the owner's order.
          break;
        }
      }
    }
    event.setResult(parts);
  }
}
