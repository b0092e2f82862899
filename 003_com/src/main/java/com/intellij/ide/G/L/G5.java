package com.intellij.ide.G.L;

/**
 * A licence session for one licence server, kept by {@link GN} under the server's address. Its class also keeps the
 * session's guard flags: unset (null) unless something sets them.
 */
public abstract class G5 {
  private static volatile String[] flags;

  public static String[] G_20() {
    return flags;
  }

  public static void G_20(String[] value) {
    flags = value;
  }
}
