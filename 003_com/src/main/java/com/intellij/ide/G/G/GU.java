package com.intellij.ide.G.G;

/** Holds the licensing context a licence dialog step works in. */
public interface GU {
  /** The state's position, by which a model node's steps switch. */
  int ordinal();
}
