package com.intellij.ide.remote;

/** A mark a licensing check sets once it has run. */
public final class CheckFlag {
  private volatile boolean set;

  public boolean isSet() {
    return set;
  }

  public void set() {
    set = true;
  }
}
