package graphml.serializers.internal;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;
import G.view.ViewNode;

import java.io.IOException;

/**
 * Writes the extra content of a edge as a EdgeExtras element holding what each extra serializer
 * of the owner that takes the edge writes.
 */
class EdgeStyleSerializer implements ObjectSerializer {
  private final GraphMLSerializer owner;

  EdgeStyleSerializer(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void serialize(SerializationEvent event) throws IOException {
    if (!(event.getItem() instanceof ItemExtras extras) || !(extras.item() instanceof core.reflect.EdgeRef)
        || !(event.getContext().getGraph() instanceof ViewNode graph)) return;
    event.getWriter().writeStartElement("y:EdgeExtras");
    for (Object serializer : GraphMLSerializer.getExtraSerializers(owner)) {
      ExtraSerializer extra = (ExtraSerializer)serializer;
      if (extra.canWrite(graph, extras.item())) extra.write(event.getContext(), graph, extras.item());
    }
    event.getWriter().writeEndElement();
    event.setHandled(true);
  }
}
