/*
 * Uses a description text as a fallback label. handleInput claims unhandled text-only description
 * data of any item other than the graph itself, and parse sets that text as the label only if the
 * item has no label yet.
 */
package graphml.serializers.internal;

import G.K.g.G.G3;
import G.K.g.input.DataParser;
import G.K.g.input.DomUtil;
import G.K.g.input.InputEvent;
import G.K.g.input.InputHandler;
import G.K.g.input.ReadContext;
import G.view.ViewNode;

import org.w3c.dom.Element;

/**
 * Reads "description" text data of nodes and edges: it becomes the label of an item that has none.
 */
class DescriptionInputHandler implements InputHandler, DataParser {
  private final GraphMLSerializer owner;

  DescriptionInputHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void handleInput(InputEvent event) {
    if (!event.isHandled() && "description".equals(event.getKeyName()) && event.getItem() != event.getContext().getGraph()
        && accepts(event.getElement())) {
      event.setHandler(this);
    }
  }

  @Override
  public boolean accepts(Element data) {
    return !(DomUtil.getContentNode(data) instanceof Element);
  }

  @Override
  public void parse(ReadContext context, Element data, Object item) {
    // An existing label wins, so a description never overrides a label read earlier. Surrounding
    // whitespace is trimmed before the label is set through the context's G3.
    if (!(context.getGraph() instanceof ViewNode graph) || graph.getLabel(item) != null) return;
    G3 labels = (G3)context.lookup(G.K.g.G.G3.class);
    if (labels != null) labels.setLabel(graph, item, data.getTextContent().trim());
  }
}
