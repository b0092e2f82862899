// Stand-in for the host platform: only what this project calls.
package org.jetbrains.io;

import java.util.ArrayList;
import java.util.List;

public final class JsonUtil {
  private JsonUtil() { }

  /** Reads an array of strings. */
  public static List<String> nextStringList(JsonReaderEx reader) {
    List<String> result = new ArrayList<>();
    reader.beginArray();
    while (reader.hasNext()) result.add(reader.nextString());
    reader.endArray();
    return result;
  }
}
