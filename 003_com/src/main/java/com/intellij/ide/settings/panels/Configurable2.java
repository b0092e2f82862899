package com.intellij.ide.settings.panels;

/** A licence panel that follows changes of the licences it shows. */
public interface Configurable2 {
  void onChange(long key);
}
