/*
 * Entries are Object[] pairs in a list, so a key may occur many times (each node and each edge is
 * its own "node" or "edge" entry). fromGraph and toGraph convert between a ViewNode graph and the
 * tree, while parse and format convert between the tree and GML text. GmlHandler reads by chaining
 * parse and toGraph, and writes by chaining fromGraph and format.
 */
package graph.encode;

import app.canvas.ViewNode;
import core.reflect.EdgeRef;
import core.reflect.HierarchyNode;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The key/value tree that GML, XGML and YGF share: a list of entries {key, value}, where a value
 * is a Long, a Double, a String or a nested list. Turns a graph into such a tree and back, and GML
 * text into such a tree and back.
 */
final class GmlTree {
  private GmlTree() {
  }

  static List<Object[]> list() {
    return new ArrayList<>();
  }

  static void put(List<Object[]> list, String key, Object value) {
    list.add(new Object[]{key, value});
  }

  /**
   * Returns the value of the first entry with the key, or null; later entries with the same key
   * are reached only by looping over the list, as toGraph does.
   */
  static Object get(List<Object[]> list, String key) {
    for (Object[] entry : list) {
      if (entry[0].equals(key)) return entry[1];
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  static List<Object[]> getList(List<Object[]> list, String key) {
    Object value = get(list, key);
    // A key bound to a number or a string gives null here, just like a missing key.
    return value instanceof List ? (List<Object[]>)value : null;
  }

  // ---- graph <-> tree

  /** The tree of the graph: graph [ directed 1 node [...]* edge [...]* ]. */
  static List<Object[]> fromGraph(ViewNode graph, boolean selectionOnly) {
    List<Object[]> g = list();
    put(g, "directed", 1L);
    Map<HierarchyNode, Long> ids = new HashMap<>();
    for (HierarchyNode node : graph.getNodes()) {
      if (selectionOnly && !graph.isSelected(node)) continue;
      // Ids are numbered 0, 1, 2 in node order among the nodes actually written: with nodes A, B,
      // C and only A and C selected, A gets 0 and C gets 1.
      long id = ids.size();
      ids.put(node, id);
      List<Object[]> n = list();
      put(n, "id", id);
      if (graph.getLabel(node) != null) put(n, "label", graph.getLabel(node));
      Rectangle2D.Double box = graph.getBounds(node);
      List<Object[]> graphics = list();
      put(graphics, "x", box.getCenterX());
      put(graphics, "y", box.getCenterY());
      put(graphics, "w", box.width);
      put(graphics, "h", box.height);
      // Only the low 24 bits of the RGB value are kept, so alpha is dropped: opaque red 0xFFFF0000
      // becomes "#FF0000".
      put(graphics, "fill", String.format("#%06X", graph.getFill(node).getRGB() & 0xFFFFFF));
      put(n, "graphics", graphics);
      put(g, "node", n);
    }
    for (EdgeRef edge : graph.getEdges()) {
      Long source = ids.get(edge.source());
      Long target = ids.get(edge.target());
      // Edges with an end that was not written, such as an edge to an unselected node, are left
      // out so that no edge names a missing id.
      if (source == null || target == null) continue;
      List<Object[]> e = list();
      put(e, "source", source);
      put(e, "target", target);
      if (graph.getLabel(edge) != null) put(e, "label", graph.getLabel(edge));
      put(g, "edge", e);
    }
    List<Object[]> root = list();
    put(root, "graph", g);
    return root;
  }

  /** Adds the nodes and edges of the tree's first graph to the graph. */
  @SuppressWarnings("unchecked")
  static void toGraph(List<Object[]> root, ViewNode graph) throws IOException {
    List<Object[]> g = getList(root, "graph");
    if (g == null) throw new IOException("no graph in the input");
    Map<Object, HierarchyNode> nodes = new HashMap<>();
    // All nodes are created in this first pass, so edges in the second pass may name nodes listed
    // after them.
    for (Object[] entry : g) {
      if (!"node".equals(entry[0]) || !(entry[1] instanceof List)) continue;
      List<Object[]> n = (List<Object[]>)entry[1];
      Object id = get(n, "id");
      if (id == null) throw new IOException("node without id");
      // Ids are compared with equals on the parsed values, so Long 1 and Double 1.0 count as
      // different ids, and an edge must use the same form as its node.
      if (nodes.containsKey(id)) throw new IOException("duplicate node id " + id);
      HierarchyNode node = graph.createNode();
      nodes.put(id, node);
      Object label = get(n, "label");
      if (label != null) graph.setLabel(node, label.toString());
      List<Object[]> graphics = getList(n, "graphics");
      if (graphics != null) {
        double w = number(get(graphics, "w"), ViewNode.DEFAULT_SIZE);
        double h = number(get(graphics, "h"), ViewNode.DEFAULT_SIZE);
        // The file gives the centre but setBounds takes the top-left corner: x 100 with w 30 gives
        // a left edge of 85. A missing size falls back to DEFAULT_SIZE and a missing centre to 0.
        graph.setBounds(node, number(get(graphics, "x"), 0) - w / 2, number(get(graphics, "y"), 0) - h / 2, w, h);
        Object fill = get(graphics, "fill");
        // A fill that is not # followed by six hex digits is ignored here.
        if (fill instanceof String && ((String)fill).matches("#[0-9a-fA-F]{6}")) {
          graph.setFill(node, new Color(Integer.parseInt(((String)fill).substring(1), 16)));
        }
      }
    }
    for (Object[] entry : g) {
      if (!"edge".equals(entry[0]) || !(entry[1] instanceof List)) continue;
      List<Object[]> e = (List<Object[]>)entry[1];
      HierarchyNode source = nodes.get(get(e, "source"));
      HierarchyNode target = nodes.get(get(e, "target"));
      // An edge naming an unknown id ends the read with an IOException; nodes created before that
      // stay in the graph.
      if (source == null || target == null) {
        throw new IOException("edge to an unknown node: " + get(e, "source") + " -> " + get(e, "target"));
      }
      EdgeRef edge = graph.createEdge(source, target);
      Object label = get(e, "label");
      if (label != null) graph.setLabel(edge, label.toString());
    }
  }

  private static double number(Object value, double fallback) {
    return value instanceof Number ? ((Number)value).doubleValue() : fallback;
  }

  // ---- GML text

  /** Parses GML text: key value pairs, where a value is a number, a "string" or a [ list ]. */
  static List<Object[]> parse(Reader reader) throws IOException {
    StreamTokenizer t = new StreamTokenizer(reader);
    // resetSyntax turns off StreamTokenizer's own number parsing, so numbers arrive as words and
    // parseNumber decides between Long and Double. Characters up to the space are whitespace, "
    // delimits strings, and # starts a comment running to the end of the line, which is why fill
    // colours are written quoted.
    t.resetSyntax();
    t.wordChars('a', 'z');
    t.wordChars('A', 'Z');
    t.wordChars('0', '9');
    t.wordChars('_', '_');
    t.wordChars('.', '.');
    t.wordChars('-', '-');
    t.wordChars('+', '+');
    t.whitespaceChars(0, ' ');
    t.quoteChar('"');
    t.commentChar('#');
    t.ordinaryChar('[');
    t.ordinaryChar(']');
    return parseList(t, false);
  }

  /**
   * The nested flag decides what ends this list: at top level, end of input ends it and ] is an
   * error; inside brackets it is the other way round.
   */
  private static List<Object[]> parseList(StreamTokenizer t, boolean nested) throws IOException {
    List<Object[]> list = list();
    while (true) {
      int token = t.nextToken();
      if (token == StreamTokenizer.TT_EOF) {
        if (nested) throw new IOException("missing ] at line " + t.lineno());
        return list;
      }
      if (token == ']') {
        if (!nested) throw new IOException("unexpected ] at line " + t.lineno());
        return list;
      }
      if (token != StreamTokenizer.TT_WORD) throw new IOException("key expected at line " + t.lineno());
      String key = t.sval;
      int valueToken = t.nextToken();
      Object value;
      // A [ opens a nested list read by recursion. A quoted string arrives with the tokenizer's
      // backslash escapes already resolved, and &quot; is turned back into a quote here. A plain
      // word must be a number, so an unquoted text value fails.
      if (valueToken == '[') value = parseList(t, true);
      else if (valueToken == '"') value = t.sval.replace("&quot;", "\"");
      else if (valueToken == StreamTokenizer.TT_WORD) value = parseNumber(t.sval, t.lineno());
      else throw new IOException("value expected for " + key + " at line " + t.lineno());
      put(list, key, value);
    }
  }

  private static Object parseNumber(String text, int line) throws IOException {
    try {
      // Only an optional sign followed by digits becomes a Long: "12" gives Long 12, while "12.0"
      // and "1e3" give Double.
      return text.matches("[-+]?\\d+") ? (Object)Long.parseLong(text) : (Object)Double.parseDouble(text);
    }
    catch (NumberFormatException e) {
      throw new IOException("number expected at line " + line + ": " + text);
    }
  }

  @SuppressWarnings("unchecked")
  static void format(List<Object[]> list, Writer out, String indent) throws IOException {
    for (Object[] entry : list) {
      // Each entry is written as the key, a space and the value; a list opens with [ on the same
      // line, its entries go two spaces deeper, and ] closes it on its own line at the entry's
      // indent.
      out.write(indent + entry[0] + " ");
      Object value = entry[1];
      if (value instanceof List) {
        out.write("[\n");
        format((List<Object[]>)value, out, indent + "  ");
        out.write(indent + "]\n");
      }
      else if (value instanceof String) {
        // Backslashes are doubled before the newline and return escapes are added, so the
        // backslashes those escapes add are not doubled again; quotes become &quot;, which parse
        // turns back.
        out.write("\"" + ((String)value).replace("\\", "\\\\").replace("\"", "&quot;")
            .replace("\n", "\\n").replace("\r", "\\r") + "\"\n");
      }
      else {
        // Numbers are written with toString, so Long 3 becomes "3" and Double 3 becomes "3.0", and
        // parse reads them back as Long and Double in turn.
        out.write(value + "\n");
      }
    }
  }
}
