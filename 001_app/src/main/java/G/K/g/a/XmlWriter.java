/*
 * Streams XML to a Writer, keeping a stack of open element names and leaving each start tag
 * unclosed until the next call shows whether attributes, content or nothing follow. I/O errors
 * surface as UncheckedIOException.
 */
package G.K.g.a;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes XML as a stream of elements, attributes and text, escaping as it goes. Attributes must
 * follow their element's start before any content.
 */
public class XmlWriter {
  private final Writer out;
  private final Deque<String> open = new ArrayDeque<>();
  /**
   * True while "<name" has been written but not closed, which is the only time attributes may be
   * written.
   */
  private boolean startPending;

  public XmlWriter(Writer out) {
    this.out = out;
  }

  protected XmlWriter() {
    this.out = null;
  }

  public void writeStartDocument() {
    write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
  }

  public void writeStartElement(String name) {
    if (startPending) {
      write(">\n");
      startPending = false;
    }
    write("<" + name);
    open.push(name);
    startPending = true;
  }

  public void writeAttribute(String name, String value) {
    if (!startPending) throw new IllegalStateException("attribute " + name + " outside of an element start");
    write(" " + name + "=\"" + escape(value) + "\"");
  }

  public void writeText(String text) {
    closeStart();
    write(escape(text));
  }

  public void writeEndElement() {
    String name = open.pop();
    if (startPending) {
      // An element with nothing inside closes itself, so starting "key", adding id "d0" and ending
      // gives <key id="d0"/>.
      write("/>\n");
      startPending = false;
    }
    else {
      write("</" + name + ">\n");
    }
  }

  public void flush() {
    closeStart();
    try {
      out.flush();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private void closeStart() {
    if (startPending) {
      write(">");
      startPending = false;
    }
  }

  private void write(String text) {
    try {
      out.write(text);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static String escape(String text) {
    // "&" is replaced first so the entities added afterwards are not escaped again; apostrophes
    // stay because attribute values are double-quoted.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
