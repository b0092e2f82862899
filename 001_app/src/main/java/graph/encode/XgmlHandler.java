/*
 * Turns an XGML document into the generic list tree that GmlTree applies to the graph, and writes
 * the tree GmlTree builds from the graph as nested section and attribute elements. Reading walks
 * the DOM recursively, making one list per section. Writing emits the XML text by hand with its
 * own escaping. Long values are typed int and Double values double; anything else is written by
 * toString and reads back as a String.
 */
package graph.encode;

import app.canvas.ViewNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads and writes XGML, the XML form of GML: each list is a section element, each other value an
 * attribute element with its key and type (int, double or String).
 */
public class XgmlHandler extends GraphHandler {
  @Override
  public boolean canRead() {
    return true;
  }

  @Override
  public boolean canWrite() {
    return true;
  }

  @Override
  public void read(ViewNode graph, InputStream in) throws IOException {
    Element root;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // A document with any DOCTYPE fails to parse, and the SAXException becomes an IOException
      // below, as does a parser that rejects this feature.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      root = factory.newDocumentBuilder().parse(in).getDocumentElement();
    }
    catch (ParserConfigurationException | SAXException e) {
      throw new IOException("not XGML: " + e.getMessage(), e);
    }
    if (!"section".equals(root.getTagName())) throw new IOException("not XGML: root is " + root.getTagName());
    GmlTree.toGraph(readSection(root), graph);
  }

  private static List<Object[]> readSection(Element section) throws IOException {
    List<Object[]> list = GmlTree.list();
    for (Node child = section.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Text, whitespace and comment nodes are skipped, and so are elements other than section and
      // attribute.
      if (!(child instanceof Element e)) continue;
      if ("section".equals(e.getTagName())) {
        GmlTree.put(list, e.getAttribute("name"), readSection(e));
      }
      else if ("attribute".equals(e.getTagName())) {
        String text = e.getTextContent();
        Object value;
        try {
          // A missing type attribute reads as an empty string and falls to the default, which
          // keeps the text untrimmed. Only numbers are trimmed, so " 42 " typed int gives 42.
          value = switch (e.getAttribute("type")) {
            case "int" -> Long.parseLong(text.trim());
            case "double" -> Double.parseDouble(text.trim());
            default -> text;
          };
        }
        catch (NumberFormatException ex) {
          throw new IOException("bad " + e.getAttribute("type") + " for " + e.getAttribute("key") + ": " + text);
        }
        GmlTree.put(list, e.getAttribute("key"), value);
      }
    }
    return list;
  }

  @Override
  public void write(ViewNode graph, OutputStream out, boolean selectionOnly) throws IOException {
    // The writer is flushed but not closed, so the caller's stream stays open.
    Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<section name=\"xgml\">\n");
    writeList(GmlTree.fromGraph(graph, selectionOnly), writer, "  ");
    writer.write("</section>\n");
    writer.flush();
  }

  @SuppressWarnings("unchecked")
  private static void writeList(List<Object[]> list, Writer out, String indent) throws IOException {
    for (Object[] entry : list) {
      Object value = entry[1];
      if (value instanceof List) {
        out.write(indent + "<section name=\"" + escape(entry[0].toString()) + "\">\n");
        writeList((List<Object[]>)value, out, indent + "  ");
        out.write(indent + "</section>\n");
      }
      else {
        String type = value instanceof Long ? "int" : value instanceof Double ? "double" : "String";
        out.write(indent + "<attribute key=\"" + escape(entry[0].toString()) + "\" type=\"" + type + "\">"
                  + escape(value.toString()) + "</attribute>\n");
      }
    }
  }

  /**
   * The ampersand is replaced first so the entities added after it are not escaped again. A
   * carriage return becomes a character reference because XML parsers turn a literal one into a
   * newline.
   */
  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        .replace("\r", "&#13;");
  }
}
