package graphml.serializers.internal;

import G.K.g.a.WriteContext;
import G.K.g.input.DeserializationContext;
import G.K.g.input.GraphMLParseException;
import G.view.ViewNode;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * Writes the view of one kind of node or edge as a realizer element and reads that element back.
 */
public interface RealizerSerializer {
  /** The local name of the realizer element, such as "ShapeNode". */
  String getName();

  boolean canWrite(ViewNode graph, Object item);

  void write(WriteContext context, ViewNode graph, Object item) throws IOException;

  Realization read(DeserializationContext context, Element element) throws GraphMLParseException;
}
