package graphml.serializers.internal;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.SerializationEvent;
import G.view.ViewNode;

import java.io.IOException;

/**
 * Writes the view of a edge of a view graph through the first realizer serializer of the owner
 * that can write it (the last added is asked first).
 */
class EdgeRealizerSerializer implements ObjectSerializer {
  private final GraphMLSerializer owner;

  EdgeRealizerSerializer(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void serialize(SerializationEvent event) throws IOException {
    if (!(event.getItem() instanceof core.reflect.EdgeRef) || !(event.getContext().getGraph() instanceof ViewNode graph)) return;
    for (Object serializer : GraphMLSerializer.getSerializers(owner)) {
      RealizerSerializer realizer = (RealizerSerializer)serializer;
      if (realizer instanceof EdgeKindSerializer && realizer.canWrite(graph, event.getItem())) {
        realizer.write(event.getContext(), graph, event.getItem());
        event.setHandled(true);
        return;
      }
    }
  }
}
