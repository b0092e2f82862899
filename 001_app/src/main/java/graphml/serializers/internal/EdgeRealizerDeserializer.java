/*
 * Resolves an edge realizer element by matching its local name against the names of the owner's
 * EdgeKindSerializer instances, and delegates the read to the first match. Non-element nodes and
 * names with no match leave the event without a result, so other deserializers may answer.
 */
package graphml.serializers.internal;

import G.K.g.input.DeserializationEvent;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ObjectDeserializer;

import org.w3c.dom.Element;

/**
 * Reads a edge realizer element through the owner's realizer serializer of that element's name.
 */
class EdgeRealizerDeserializer implements ObjectDeserializer {
  private final GraphMLSerializer owner;

  EdgeRealizerDeserializer(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void deserialize(DeserializationEvent event) throws GraphMLParseException {
    if (!(event.getNode() instanceof Element element)) return;
    for (Object serializer : GraphMLSerializer.getSerializers(owner)) {
      RealizerSerializer realizer = (RealizerSerializer)serializer;
      // Node kinds are skipped even when their name matches.
      if (realizer instanceof EdgeKindSerializer && realizer.getName().equals(element.getLocalName())) {
        event.setResult(realizer.read(event.getContext(), element));
        return;
      }
    }
  }
}
