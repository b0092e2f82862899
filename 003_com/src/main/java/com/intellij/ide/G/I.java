package com.intellij.ide.G;

/**
 * The licensing facade the product registers; the handle table it keeps is shared by the licence data classes,
 * which fill and read it.
 */
public abstract class I {
  private static I[] handles;

  public static I[] G() {
    return handles;
  }

  public static void G(I[] value) {
    handles = value;
  }
}
