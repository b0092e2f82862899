package graphml.serializers.internal;

import G.K.g.a.WriteContext;
import G.K.g.input.DeserializationContext;
import G.K.g.input.GraphMLParseException;
import G.view.ViewNode;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * Writes extra content of nodes or edges beside their realizers, and reads it back.
 */
public interface ExtraSerializer {
  boolean canWrite(ViewNode graph, Object item);

  void write(WriteContext context, ViewNode graph, Object item) throws IOException;

  boolean canRead(Element element);

  /** Applies what the element says to the item of the graph. */
  void read(DeserializationContext context, Element element, ViewNode graph, Object item) throws GraphMLParseException;
}
