package G.K.g.a;

import G.K.g.DataHandler;
import G.K.g.WritePriority;
import G.graph.HierarchyGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one GraphML write: the graph, the XML writer, the lookups, properties, handlers and
 * serializers set up for it, the keys declared and the ids given to nodes and edges.
 */
public class WriteContext implements DataContext {
  private final HierarchyGroup graph;
  private XmlWriter writer;
  private final Map<Class, Object> lookups = new HashMap<>();
  private final Map<String, Object> properties = new HashMap<>();
  private final List<OutputHandler> outputHandlers = new ArrayList<>();
  private final List<DataHandler> dataHandlers = new ArrayList<>();
  private final List<ObjectSerializer> serializers;
  private final Map<WritePriority, List<OutputWriter>> writers = new EnumMap<>(WritePriority.class);
  private final OutputEvents outputEvents = new OutputEvents();
  private final Map<String, String[]> keys = new LinkedHashMap<>();
  private final Map<Object, String> ids = new IdentityHashMap<>();
  private final Map<String, String> namespaces = new LinkedHashMap<>();
  private int nodeCount;
  private int edgeCount;

  public WriteContext(HierarchyGroup graph, XmlWriter writer, List<ObjectSerializer> serializers) {
    this.graph = graph;
    this.writer = writer;
    this.serializers = serializers;
  }

  public HierarchyGroup getGraph() {
    return graph;
  }

  public XmlWriter getWriter() {
    return writer;
  }

  /** Replaces the writer, for a filter that wraps the current one. */
  public void setWriter(XmlWriter writer) {
    this.writer = writer;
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

  public void addOutputHandler(OutputHandler handler) {
    outputHandlers.add(handler);
  }

  public List<OutputHandler> getOutputHandlers() {
    return new ArrayList<>(outputHandlers);
  }

  public void addDataHandler(DataHandler handler) {
    dataHandlers.add(handler);
  }

  /** The first data handler added that accepts the class, or null. */
  public DataHandler findDataHandler(Class<?> valueClass) {
    for (DataHandler handler : dataHandlers) {
      if (handler.accepts(valueClass)) return handler;
    }
    return null;
  }

  public OutputEvents getOutputEvents() {
    return outputEvents;
  }

  void addWriter(OutputWriter writer, WritePriority priority) {
    writers.computeIfAbsent(priority, k -> new ArrayList<>()).add(writer);
  }

  /** The writers added, FIRST ones first. */
  public List<OutputWriter> getWriters() {
    List<OutputWriter> all = new ArrayList<>();
    for (List<OutputWriter> list : writers.values()) all.addAll(list);
    return all;
  }

  /**
   * Declares a key for data of the given domain ("node", "edge", "graph" or "graphml"); values of
   * the class are written by its data handler, others as XML by the serializers.
   */
  public String declareKey(String name, String domain, Class<?> valueClass) {
    String id = "d" + keys.size();
    DataHandler handler = findDataHandler(valueClass);
    keys.put(id, new String[]{name, domain, handler == null ? null : handler.getTypeName()});
    writer.writeStartElement("key");
    writer.writeAttribute("id", id);
    writer.writeAttribute("for", domain);
    writer.writeAttribute("attr.name", name);
    if (handler != null) {
      writer.writeAttribute("attr.type", handler.getTypeName());
    }
    writer.writeEndElement();
    return id;
  }

  /** Writes one data element; null values are left out. */
  public void writeData(String keyId, Object value) throws IOException {
    if (value == null) return;
    writer.writeStartElement("data");
    writer.writeAttribute("key", keyId);
    DataHandler handler = findDataHandler(value.getClass());
    if (handler != null) {
      writer.writeText(handler.format(value));
    }
    else if (!serialize(value)) {
      m warnings = (m)lookup(m.class);
      String message = "no serializer for " + value.getClass().getName() + " of key " + keys.get(keyId)[0];
      if (!Boolean.TRUE.equals(getProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS"))) {
        throw new IOException(message);
      }
      if (warnings != null) warnings.warn(message);
    }
    writer.writeEndElement();
  }

  /** Offers the value to the serializers in turn; true when one wrote it. */
  public boolean serialize(Object value) throws IOException {
    SerializationEvent event = new SerializationEvent(this, value);
    for (ObjectSerializer serializer : serializers) {
      serializer.serialize(event);
      if (event.isHandled()) return true;
    }
    return false;
  }

  /** Declares a namespace prefix on the document's root element. */
  public void declareNamespace(String prefix, String uri) {
    namespaces.put(prefix, uri);
  }

  public Map<String, String> getNamespaces() {
    return new LinkedHashMap<>(namespaces);
  }

  /** The id of a node ("n0", …) or an edge ("e0", …), given in the order asked for. */
  public String getId(Object item, boolean edge) {
    return ids.computeIfAbsent(item, k -> edge ? "e" + edgeCount++ : "n" + nodeCount++);
  }

  public void fireWritten(Object item) {
    outputEvents.fireWritten(this, item);
  }
}
