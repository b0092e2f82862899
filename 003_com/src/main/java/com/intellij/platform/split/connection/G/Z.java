package com.intellij.platform.split.connection.G;

/**
 * Holds what the client's connection has made current (set by the connection, null while there is none);
 * {@code Z.g.G().G()} reads it.
 */
public final class Z {
  public static final Z g = new Z();

  private final a current = new a();

  private Z() { }

  public a G() { return current; }

  /** The current value; null while none is set. */
  public static final class a {
    private volatile Object value;

    public Object G() { return value; }
  }
}
