package com.intellij.ide.about;

/** A part of the about dialog whose links are made again when the licence changes. */
public interface Refreshable {
  void refreshLinks();
}
