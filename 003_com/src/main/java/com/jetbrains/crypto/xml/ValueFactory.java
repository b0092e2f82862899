/*
 * Builds a new DocumentBuilder from the platform's default DocumentBuilderFactory on every get
 * call, with no caching of its own.
 */
package com.jetbrains.crypto.xml;

import java.util.function.Supplier;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** Makes the document builders the XML loader parses with. */
final class ValueFactory implements Supplier<DocumentBuilder> {
  @Override
  public DocumentBuilder get() {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder();
    }
    catch (ParserConfigurationException e) {
      // Supplier.get cannot throw checked exceptions, so a configuration failure is wrapped
      // unchecked.
      throw new IllegalStateException(e);
    }
  }
}
