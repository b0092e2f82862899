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

  /** The licences the facade holds. */
  public abstract Iterable G_4(long key);

  /** Whether the facade holds a licence that is in force. */
  public abstract boolean b(int keyHigh, int keyLow);

  /** Tells the facade of an event, with the two texts that travel with it. */
  public abstract void G(long key, String first, String second, E event);

  /** Keeps a listener to be told of licence changes. */
  public abstract void G(long key, W listener);

  /** A new licence request. */
  public abstract R G_5(int keyHigh, int keyLow);

  /** The settings of the licensed product. */
  public abstract e G_3(int keyHigh, int keyLow);

  /** The licensed product's code. */
  public abstract String G_6(long key);

  /** The configuration of the licensed product. */
  public abstract S G_8(long key);

  /** The licences, loaded in the background. */
  public abstract kotlinx.coroutines.Deferred G_9(int keyHigh, int keyLow);
}
