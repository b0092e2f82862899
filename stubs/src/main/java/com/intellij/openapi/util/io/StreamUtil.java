// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

/** Reading whole streams. */
public final class StreamUtil {
  private StreamUtil() { }

  /** All the text the reader gives, to its end; the reader is closed. */
  public static String readText(Reader reader) throws IOException {
    try (reader) {
      StringWriter text = new StringWriter();
      reader.transferTo(text);
      return text.toString();
    }
  }
}
