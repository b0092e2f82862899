// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

/** A runnable that does nothing. */
public final class EmptyRunnable implements Runnable {
  public static final Runnable INSTANCE = new EmptyRunnable();

  private EmptyRunnable() { }

  public static Runnable getInstance() { return INSTANCE; }

  @Override
  public void run() { }
}
