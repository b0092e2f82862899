/*
 * Turns simple text GraphML data into view state. handleInput claims a data element only when no
 * other handler has claimed it, the key has a name, the content is text rather than a child
 * element, and the key fits the item: any of seven names on a node, only label on an edge. parse
 * then sets the label through the context's G3, sets the fill color, or replaces one side of the
 * node's bounds. A number goes through the context's "double" data handler when one exists, and
 * then, if the context has a u, through its toWorld with the unit suffix.
 */
package graphml.serializers.internal;

import G.K.g.DataHandler;
import G.K.g.G.G3;
import G.K.g.G.u;
import G.K.g.input.DataParser;
import G.K.g.input.DomUtil;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.InputEvent;
import G.K.g.input.InputHandler;
import G.K.g.input.ReadContext;
import G.view.ViewNode;
import core.reflect.HierarchyNode;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * Reads plain typed view data, as simple GraphML files give it: "label" for nodes and edges, and
 * "x", "y", "width", "height" (numbers with an optional unit) and "fill" or "color" for nodes.
 */
class DataInputHandler implements InputHandler, DataParser {
  private static final Set<String> NODE_KEYS = Set.of("label", "x", "y", "width", "height", "fill", "color");
  /**
   * Group 1 is the number and group 2 a lowercase unit that may be empty, with spaces allowed
   * around both. For " 12.5px " group 1 is 12.5 and group 2 is px; "10 PX" does not match because
   * [a-z] excludes uppercase.
   */
  private static final Pattern LENGTH = Pattern.compile("\\s*([-+]?[0-9.]+(?:[eE][-+]?\\d+)?)\\s*([a-z]*)\\s*");

  private final GraphMLSerializer owner;

  DataInputHandler(GraphMLSerializer owner) {
    this.owner = owner;
  }

  @Override
  public void handleInput(InputEvent event) {
    String key = event.getKeyName();
    // Returning without setHandler leaves the event for other input handlers.
    if (event.isHandled() || key == null || !accepts(event.getElement())) return;
    boolean node = event.getItem() instanceof HierarchyNode;
    // A node takes every key in NODE_KEYS and an edge only label; any other item, such as the
    // graph itself, is never claimed.
    if (node ? NODE_KEYS.contains(key) : event.getItem() instanceof core.reflect.EdgeRef && key.equals("label")) {
      event.setHandler(this);
    }
  }

  @Override
  public boolean accepts(Element data) {
    // Only text content qualifies; data whose content node is an element is left for structured
    // parsers.
    return !(DomUtil.getContentNode(data) instanceof Element);
  }

  @Override
  public void parse(ReadContext context, Element data, Object item) throws GraphMLParseException {
    // Items read outside a view graph are ignored without error.
    if (!(context.getGraph() instanceof ViewNode graph)) return;
    // The first entry of the resolved key is its name, and that name picks the branch below.
    String[] key = context.getKey(data.getAttribute("key"));
    String name = key[0];
    String text = data.getTextContent();
    if (name.equals("label")) {
      G3 labels = (G3)context.lookup(G.K.g.G.G3.class);
      if (labels != null) labels.setLabel(graph, item, text);
      return;
    }
    // handleInput claims non-label keys only for nodes, so this cast holds for items it routed
    // here.
    HierarchyNode node = (HierarchyNode)item;
    if (name.equals("fill") || name.equals("color")) {
      Color color = ColorDataHandler.parse(text.trim());
      if (color == null) throw new GraphMLParseException("Invalid content for " + name + ": " + text);
      graph.setFill(node, color);
      return;
    }
    Matcher m = LENGTH.matcher(text);
    if (!m.matches()) throw new GraphMLParseException("Invalid content for " + name + ": " + text);
    DataHandler numbers = context.findDataHandler("double");
    // Without a "double" data handler the number text is parsed directly.
    double value = numbers != null ? ((Number)numbers.parse(name, m.group(1))).doubleValue() : Double.parseDouble(m.group(1));
    u units = (u)context.lookup(G.K.g.G.u.class);
    if (units != null) value = units.toWorld(value, m.group(2));
    // The current bounds are read, one field is replaced and the whole box is written back, so x,
    // y, width and height can arrive in separate data elements in any order. For example, width
    // "40" on a box (0,0,30,20) gives (0,0,40,20). The default branch can only be height, since x,
    // y and width have their own cases and the earlier branches returned.
    Rectangle2D.Double box = graph.getBounds(node);
    switch (name) {
      case "x" -> box.x = value;
      case "y" -> box.y = value;
      case "width" -> box.width = value;
      default -> box.height = value;
    }
    graph.setBounds(node, box.x, box.y, box.width, box.height);
  }
}
