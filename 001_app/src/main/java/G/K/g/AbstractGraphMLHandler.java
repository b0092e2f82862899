/*
 * Writes a graph to GraphML and reads GraphML into a graph, each through a fresh context object
 * that the configure hooks fill before any XML is touched. A write lets the output handlers add
 * writers and has each writer declare its keys. It then walks the nodes recursively, placing a
 * node's children in a graph element inside it when a p lookup reports parents, and puts every
 * edge in the top-level graph. A read parses the whole stream into a DOM, records the key
 * declarations and reads the document data. It then builds each graph element's nodes before its
 * edges, which find their ends through the node ids kept in the ReadContext. A GC lookup, when
 * set, is told as each graph is entered and left.
 */
package G.K.g;

import G.K.g.a.ObjectSerializer;
import G.K.g.a.OutputEvent;
import G.K.g.a.OutputHandler;
import G.K.g.a.OutputWriter;
import G.K.g.a.WriteContext;
import G.K.g.a.XmlWriter;
import G.K.g.a.p;
import G.K.g.input.DataParser;
import G.K.g.input.ElementFactory;
import G.K.g.input.GraphMLParseException;
import G.K.g.input.InputEvent;
import G.K.g.input.InputHandler;
import G.K.g.input.ObjectDeserializer;
import G.K.g.input.ReadContext;
import G.graph.HierarchyGroup;
import core.reflect.EdgeRef;
import core.reflect.HierarchyNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads and writes graphs as GraphML. A subclass sets up each read and write through the
 * configure hooks: lookups, properties, data handlers, input and output handlers, listeners, and
 * the serializers registered for values written as XML.
 */
public abstract class AbstractGraphMLHandler {
  public static final String GRAPHML_NS = "http://graphml.graphdrawing.org/xmlns";

  /**
   * Each WriteContext holds this same list rather than a copy, and each ReadContext does the same
   * with the deserializers, so they are tried in registration order.
   */
  private final List<ObjectSerializer> serializers = new ArrayList<>();
  private final List<ObjectDeserializer> deserializers = new ArrayList<>();

  protected void registerSerializer(ObjectSerializer serializer) {
    serializers.add(serializer);
  }

  protected void registerDeserializer(ObjectDeserializer deserializer) {
    deserializers.add(deserializer);
  }

  // ---- hooks of a write

  protected void configureOutputProperties(HierarchyGroup graph, WriteContext context) {
  }

  protected void configureOutputLookup(HierarchyGroup graph, WriteContext context) {
  }

  protected void configureOutputDataHandlers(HierarchyGroup graph, WriteContext context) {
  }

  protected void configureOutputHandlers(HierarchyGroup graph, WriteContext context) {
  }

  protected void configureOutputEvents(HierarchyGroup graph, WriteContext context) {
  }

  // ---- hooks of a read

  protected void configureInputProperties(HierarchyGroup graph, ReadContext context) {
  }

  protected void configureInputLookup(HierarchyGroup graph, ReadContext context) {
  }

  protected void configureInputDataHandlers(HierarchyGroup graph, ReadContext context) {
  }

  protected void configureInputHandlers(HierarchyGroup graph, ReadContext context) {
  }

  protected void configureInputEvents(HierarchyGroup graph, ReadContext context) {
  }

  /** Creates nodes and edges in the graph itself; nesting is not kept. */
  protected ElementFactory createElementFactory(ReadContext context, HierarchyGroup graph) {
    // The factory keeps the graph passed to read, and it ignores the element and context
    // arguments.
    return new ElementFactory() {
      @Override
      public Object createNode(ReadContext c, Element element, Object groupNode) {
        return graph.createNode();
      }

      @Override
      public Object createEdge(ReadContext c, Element element, Object source, Object target) {
        // Ends come from ReadContext.getNode, so they must be the HierarchyNode objects that
        // createNode returned, or the cast fails.
        return graph.createEdge((HierarchyNode)source, (HierarchyNode)target);
      }
    };
  }

  // ---- write

  public void write(HierarchyGroup graph, OutputStream out) throws IOException {
    // The writer is built first so the context can hand it to the hooks, which may replace it
    // through setWriter.
    XmlWriter xml = new XmlWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
    WriteContext context = new WriteContext(graph, xml, serializers);
    // Hooks run in this fixed order, so each one can see what the earlier ones put in the context.
    configureOutputProperties(graph, context);
    configureOutputLookup(graph, context);
    configureOutputDataHandlers(graph, context);
    configureOutputHandlers(graph, context);
    configureOutputEvents(graph, context);
    OutputEvent event = new OutputEvent(context);
    // Output handlers run once, before any XML is written, and add writers through the event.
    for (OutputHandler handler : context.getOutputHandlers()) {
      handler.handleOutput(event);
    }
    try {
      // Fetched again because a hook or handler may have wrapped the writer with setWriter.
      xml = context.getWriter();
      xml.writeStartDocument();
      xml.writeStartElement("graphml");
      xml.writeAttribute("xmlns", GRAPHML_NS);
      // Only prefixes declared before this point reach the root element, in declaration order.
      for (java.util.Map.Entry<String, String> ns : context.getNamespaces().entrySet()) {
        xml.writeAttribute("xmlns:" + ns.getKey(), ns.getValue());
      }
      List<OutputWriter> writers = context.getWriters();
      // Every writer declares its keys before any graph content, since GraphML puts key elements
      // ahead of the graph; declareKey writes each key element at once.
      for (OutputWriter writer : writers) {
        writer.declareKeys(context);
      }
      // The top-level graph gets the id "G" and no group; a nested graph takes its id from its
      // node, such as "n0:".
      writeGraph(context, writers, graph, null, "G");
      // Writers may add content after the graph, still inside the root element.
      for (OutputWriter writer : writers) {
        writer.writeDocumentEnd(context);
      }
      context.getWriter().writeEndElement();
      context.getWriter().flush();
    }
    catch (UncheckedIOException e) {
      // XmlWriter reports I/O failures as UncheckedIOException; unwrapping hands the caller the
      // underlying IOException.
      throw e.getCause();
    }
  }

  /**
   * Each call scans all nodes of the graph and writes only those whose parent is group, so without
   * a p lookup every node is top-level and nothing nests.
   */
  private void writeGraph(WriteContext context, List<OutputWriter> writers, HierarchyGroup graph, Object group, String id)
    throws IOException {
    XmlWriter xml = context.getWriter();
    GC graphs = (GC)context.lookup(GC.class);
    p parents = (p)context.lookup(p.class);
    xml.writeStartElement("graph");
    xml.writeAttribute("id", id);
    xml.writeAttribute("edgedefault", "directed");
    // GC is given the graph object at top level and the group node inside a nested graph.
    if (graphs != null) graphs.enterGraph(group == null ? graph : group);
    if (group == null) {
      // Graph-level data is written only for the top-level graph, never for nested ones.
      for (OutputWriter writer : writers) writer.writeData(context, graph);
    }
    for (HierarchyNode node : graph.getNodes()) {
      Object parent = parents == null ? null : parents.getParent(node);
      if (parent != group) continue;
      // Ids follow the order in which nodes are first asked for, so the depth-first walk numbers a
      // group's children right after it: group n0 holding one node gives n0, then n1 inside graph
      // "n0:", then n2 for the next top-level node.
      String nodeId = context.getId(node, false);
      xml.writeStartElement("node");
      xml.writeAttribute("id", nodeId);
      for (OutputWriter writer : writers) writer.writeData(context, node);
      // The nested graph goes inside the node element after its data, so the children are written
      // and reported before the group itself.
      if (parents != null && hasChildren(graph, parents, node)) {
        writeGraph(context, writers, graph, node, nodeId + ":");
      }
      xml.writeEndElement();
      context.fireWritten(node);
    }
    // edges go into the top-level graph, whatever groups their ends are in
    if (group == null) {
      // By now every node reached by the walk has an id, so source and target reuse it.
      for (EdgeRef edge : graph.getEdges()) {
        xml.writeStartElement("edge");
        xml.writeAttribute("id", context.getId(edge, true));
        xml.writeAttribute("source", context.getId(edge.source(), false));
        xml.writeAttribute("target", context.getId(edge.target(), false));
        for (OutputWriter writer : writers) writer.writeData(context, edge);
        xml.writeEndElement();
        context.fireWritten(edge);
      }
    }
    if (graphs != null) graphs.exitGraph();
    xml.writeEndElement();
    // Listeners hear of the graph once, after all its nodes and edges, and only from the top-level
    // call.
    if (group == null) context.fireWritten(graph);
  }

  private static boolean hasChildren(HierarchyGroup graph, p parents, HierarchyNode node) {
    for (HierarchyNode other : graph.getNodes()) {
      // A nested graph element is written only when some node names this one as its parent, so a
      // group without children gets no empty graph element.
      if (parents.getParent(other) == node) return true;
    }
    return false;
  }

  // ---- read

  public void read(HierarchyGroup graph, InputStream in) throws IOException {
    Element root;
    try {
      // The whole document is parsed to a DOM before any hook runs, so malformed input fails
      // before the graph is touched.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      // Namespace awareness makes getLocalName return names, and both the root check and every
      // children() match depend on it.
      factory.setNamespaceAware(true);
      root = factory.newDocumentBuilder().parse(in).getDocumentElement();
    }
    catch (ParserConfigurationException | SAXException e) {
      // Parser errors become GraphMLParseException, an IOException, so callers handle one
      // exception type.
      throw new GraphMLParseException("not GraphML: " + e.getMessage(), e);
    }
    // Only the local name is checked, so a root named graphml is accepted in any namespace.
    if (!"graphml".equals(root.getLocalName())) {
      throw new GraphMLParseException("not GraphML: the root element is " + root.getTagName());
    }
    ReadContext context = new ReadContext(graph, deserializers);
    configureInputProperties(graph, context);
    configureInputLookup(graph, context);
    configureInputDataHandlers(graph, context);
    configureInputHandlers(graph, context);
    configureInputEvents(graph, context);
    // Set after the hooks, so a factory set by a hook would be replaced; overriding
    // createElementFactory is how to change it.
    context.setElementFactory(createElementFactory(context, graph));
    // Only keys declared as direct children of the root are read, and they are only recorded here;
    // readData looks them up later by each data element's key attribute.
    for (Element child : children(root, "key")) {
      context.declareKey(child.getAttribute("id"), child.getAttribute("attr.name"), child.getAttribute("for"),
                         child.getAttribute("attr.type"));
    }
    // document data first: it may hold resources the nodes refer to
    for (Element data : children(root, "data")) {
      readData(context, data, graph);
    }
    GC graphs = (GC)context.lookup(GC.class);
    // All top-level graph elements are read into the same HierarchyGroup.
    for (Element child : children(root, "graph")) {
      readGraph(context, graphs, child, null);
    }
  }

  /**
   * Reads one graph element: first its data, then each node with its data and nested graphs, then
   * its edges; group is null at top level and is passed to the factory.
   */
  private void readGraph(ReadContext context, GC graphs, Element graphElement, Object group) throws GraphMLParseException {
    HierarchyGroup graph = context.getGraph();
    if (graphs != null) graphs.enterGraph(group == null ? graph : group);
    ElementFactory factory = context.getElementFactory();
    for (Element data : children(graphElement, "data")) {
      // Data of a nested graph element gets the whole HierarchyGroup as its item, just as at top
      // level.
      readData(context, data, graph);
    }
    for (Element nodeElement : children(graphElement, "node")) {
      Object node = factory.createNode(context, nodeElement, group);
      // The node is registered before its data and nested graphs, and a repeated id replaces the
      // earlier node in the map.
      context.putNode(nodeElement.getAttribute("id"), node);
      for (Element data : children(nodeElement, "data")) {
        readData(context, data, node);
      }
      for (Element nested : children(nodeElement, "graph")) {
        readGraph(context, graphs, nested, node);
      }
      context.fireRead(node);
    }
    // Edges come after all nodes of this element, nested ones included, so an edge may point to a
    // node later in the same element but not to one in a graph element read afterwards.
    for (Element edgeElement : children(graphElement, "edge")) {
      Object source = context.getNode(edgeElement.getAttribute("source"));
      Object target = context.getNode(edgeElement.getAttribute("target"));
      if (source == null || target == null) {
        // An unknown end stops the whole read, and nodes and edges created so far stay in the
        // graph.
        throw new GraphMLParseException("edge " + edgeElement.getAttribute("id") + " refers to an unknown node");
      }
      Object edge = factory.createEdge(context, edgeElement, source, target);
      for (Element data : children(edgeElement, "data")) {
        readData(context, data, edge);
      }
      context.fireRead(edge);
    }
    if (graphs != null) graphs.exitGraph();
  }

  /** Offers the data element to the input handlers; the parser of the one that claims it reads it. */
  private static void readData(ReadContext context, Element data, Object item) throws GraphMLParseException {
    // The key holds attr.name, for and attr.type; an undeclared key gives the handlers a null key
    // name.
    String[] key = context.getKey(data.getAttribute("key"));
    InputEvent event = new InputEvent(context, data, item, key == null ? null : key[0]);
    // Every handler is asked, even after one claims the element, so the parser set last is the one
    // used.
    for (InputHandler handler : context.getInputHandlers()) {
      handler.handleInput(event);
    }
    DataParser parser = event.getHandler();
    // Data that no handler claims is skipped without error.
    if (parser != null) {
      parser.parse(context, data, item);
    }
  }

  /**
   * Searches direct children only, in document order, matching the local name in any namespace.
   */
  private static List<Element> children(Element parent, String localName) {
    List<Element> result = new ArrayList<>();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element e && localName.equals(e.getLocalName())) result.add(e);
    }
    return result;
  }
}
