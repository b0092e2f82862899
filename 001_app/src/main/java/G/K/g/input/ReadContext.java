/*
 * Holds what one GraphML read shares between AbstractGraphMLHandler and the handlers it calls.
 * This covers the lookups and properties the hooks set, the input and data handlers, the
 * registered deserializers and the declared keys. It also maps GraphML node ids to the created
 * nodes, which edges use to find their ends. The element factory stays null until the read
 * installs it after the hooks.
 */
package G.K.g.input;

import G.K.g.DataHandler;
import G.graph.HierarchyGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * The state of one GraphML read: the graph read into, the lookups, properties, handlers and
 * deserializers set up for it, the keys declared and the nodes read by id.
 */
public class ReadContext implements DeserializationContext {
  private final HierarchyGroup graph;
  private final Map<Class, Object> lookups = new HashMap<>();
  private final Map<String, Object> properties = new HashMap<>();
  private final List<InputHandler> inputHandlers = new ArrayList<>();
  private final List<DataHandler> dataHandlers = new ArrayList<>();
  /**
   * The handler's own list, held as given and tried in its order.
   */
  private final List<ObjectDeserializer> deserializers;
  private final InputEvents inputEvents = new InputEvents();
  private final Map<String, String[]> keys = new HashMap<>();
  /**
   * One map serves the whole document, nested graphs included, and putNode replaces the entry on a
   * duplicate id.
   */
  private final Map<String, Object> nodes = new HashMap<>();
  private ElementFactory elementFactory;

  public ReadContext(HierarchyGroup graph, List<ObjectDeserializer> deserializers) {
    this.graph = graph;
    this.deserializers = deserializers;
  }

  public HierarchyGroup getGraph() {
    return graph;
  }

  @Override
  public Object lookup(Class type) {
    return lookups.get(type);
  }

  public void setLookup(Class type, Object value) {
    lookups.put(type, value);
  }

  @Override
  public Object getProperty(String name) {
    return properties.get(name);
  }

  public void setProperty(String name, Object value) {
    properties.put(name, value);
  }

  public void addInputHandler(InputHandler handler) {
    inputHandlers.add(handler);
  }

  public List<InputHandler> getInputHandlers() {
    // Returns a copy, so a handler added while an element is being offered is asked only from the
    // next data element.
    return new ArrayList<>(inputHandlers);
  }

  public void addDataHandler(DataHandler handler) {
    dataHandlers.add(handler);
  }

  /** The first data handler added for the attr.type, or null. */
  public DataHandler findDataHandler(String typeName) {
    for (DataHandler handler : dataHandlers) {
      // Matches attr.type exactly and case-sensitively; the first handler added wins.
      if (handler.getTypeName().equals(typeName)) return handler;
    }
    return null;
  }

  public InputEvents getInputEvents() {
    return inputEvents;
  }

  public ElementFactory getElementFactory() {
    return elementFactory;
  }

  public void setElementFactory(ElementFactory elementFactory) {
    this.elementFactory = elementFactory;
  }

  public void declareKey(String id, String name, String domain, String type) {
    keys.put(id, new String[]{name, domain, type});
  }

  /** {attr.name, for, attr.type} of a declared key, or null. */
  public String[] getKey(String id) {
    return keys.get(id);
  }

  public void putNode(String id, Object node) {
    nodes.put(id, node);
  }

  public Object getNode(String id) {
    return nodes.get(id);
  }

  @Override
  public Object deserialize(DeserializationContext context, Node node, Class type) throws GraphMLParseException {
    DeserializationEvent event = new DeserializationEvent(this, context, node, type);
    // The event's source is this context, and the first deserializer that calls setResult decides,
    // even with a null result; later ones are not asked.
    for (ObjectDeserializer deserializer : deserializers) {
      deserializer.deserialize(event);
      if (event.isHandled()) return event.getResult();
    }
    return null;
  }

  public void fireRead(Object item) {
    inputEvents.fireRead(this, item);
  }
}
