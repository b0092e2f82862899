package com.intellij.ide.G.G;

/** Takes the value of a finished licence request on the event thread. */
public interface Gm {
  void G(Object value);
}
