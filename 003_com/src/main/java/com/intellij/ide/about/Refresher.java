package com.intellij.ide.about;

/** Something of the about dialog that can be brought up to date. */
public interface Refresher {
  void refresh(long seed);
}
