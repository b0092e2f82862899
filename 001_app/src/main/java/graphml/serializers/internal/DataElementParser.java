/*
 * Applies a node's or edge's data content to the view graph. It deserializes the content element
 * through the read context. From a Realization it copies bounds, fill and label; for a list it
 * hands each part to that part's own serializer.
 */
package graphml.serializers.internal;

import G.K.g.G.G3;
import G.K.g.input.DataParser;
import G.K.g.input.DomUtil;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.ReadContext;
import G.view.ViewNode;
import core.reflect.EdgeRef;
import core.reflect.HierarchyNode;

import java.awt.geom.Rectangle2D;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the XML content of a node's or edge's data (a realizer or extra content) and applies it to
 * the item of the view graph.
 */
class DataElementParser implements DataParser {
  @Override
  public boolean accepts(Element data) {
    return DomUtil.getContentNode(data) instanceof Element content && !"Resources".equals(content.getLocalName())
           && !"GraphView".equals(content.getLocalName());
  }

  @Override
  public void parse(ReadContext context, Element data, Object item) throws GraphMLParseException {
    // Nothing is applied unless both the graph and the item have these types.
    if (!(context.getGraph() instanceof ViewNode graph) || !(item instanceof HierarchyNode || item instanceof EdgeRef)) return;
    Node content = DomUtil.getContentNode(data);
    Object value = context.deserialize(context, content, Object.class);
    if (value instanceof Realization realization) {
      // Bounds and fill apply only to nodes, while the label applies to both nodes and edges.
      if (item instanceof HierarchyNode node) {
        Rectangle2D bounds = realization.bounds();
        if (bounds != null) graph.setBounds(node, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        if (realization.fill() != null) graph.setFill(node, realization.fill());
      }
      if (realization.label() != null) {
        G3 labels = (G3)context.lookup(G3.class);
        // When the context has no G3, the label is dropped.
        if (labels != null) labels.setLabel(graph, item, realization.label().text());
      }
    }
    else if (value instanceof List<?> parts) {
      for (Object part : parts) {
        // Each list element must be an ExtraPart; any other value from deserialize is ignored.
        ExtraPart extra = (ExtraPart)part;
        extra.serializer().read(context, extra.element(), graph, item);
      }
    }
  }
}
