// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.Collection;
import java.util.HashSet;

/** A hash set (the host's saves memory while it holds one element; this one is a plain hash set). */
public class SmartHashSet<T> extends HashSet<T> {
  public SmartHashSet() { }

  public SmartHashSet(Collection<? extends T> elements) { super(elements); }
}
