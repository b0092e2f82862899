/*
 * Restores a saved canvas view. handleInput claims unhandled data of the graph itself whose
 * content is a GraphView element. parse deserializes that element as a Realizer and makes it
 * current when the item is a canvas view graph. If the item is another kind of graph, or the
 * result is not a Realizer, nothing changes.
 */
package graphml.serializers.internal;

import G.K.g.input.DataParser;
import G.K.g.input.DomUtil;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.InputEvent;
import G.K.g.input.InputHandler;
import G.K.g.input.ReadContext;
import app.canvas.Realizer;

import org.w3c.dom.Element;

/**
 * Reads the view written as graph data (world area and zoom) and makes it the current view of a
 * graph the canvas shows.
 */
class GraphInputHandler implements InputHandler, DataParser {
  private final GraphMLSerializer owner;

  GraphInputHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void handleInput(InputEvent event) {
    if (!event.isHandled() && event.getItem() == event.getContext().getGraph() && accepts(event.getElement())) {
      event.setHandler(this);
    }
  }

  @Override
  public boolean accepts(Element data) {
    // Text data of the graph, and element content of any other name, are left for other handlers.
    return DomUtil.getContentNode(data) instanceof Element content && "GraphView".equals(content.getLocalName());
  }

  @Override
  public void parse(ReadContext context, Element data, Object item) throws GraphMLParseException {
    if (item instanceof app.canvas.ViewNode graph
        && context.deserialize(context, DomUtil.getContentNode(data), Realizer.class) instanceof Realizer view) {
      graph.setCurrent(view);
    }
  }
}
