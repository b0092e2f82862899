/*
 * Forwards each XmlWriter call it overrides unchanged to the wrapped writer. Subclasses override
 * only the calls they want to alter or drop, and pass the rest to the delegate.
 */
package graphml.serializers.internal;

import G.K.g.a.XmlWriter;

/**
 * An XML writer that passes everything to another; subclasses change what passes.
 */
class FilteringXmlWriter extends XmlWriter {
  /**
   * Receives every call that passes the filter; output reaches the document only through this
   * writer.
   */
  protected final XmlWriter delegate;

  FilteringXmlWriter(XmlWriter delegate) {
    this.delegate = delegate;
  }

  @Override
  public void writeStartDocument() {
    delegate.writeStartDocument();
  }

  @Override
  public void writeStartElement(String name) {
    delegate.writeStartElement(name);
  }

  @Override
  public void writeAttribute(String name, String value) {
    delegate.writeAttribute(name, value);
  }

  @Override
  public void writeText(String text) {
    delegate.writeText(text);
  }

  @Override
  public void writeEndElement() {
    delegate.writeEndElement();
  }

  @Override
  public void flush() {
    delegate.flush();
  }
}
