// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;

/** A list (the host's is small for one element; this one is a plain array list). */
public class SmartList<E> extends ArrayList<E> {
  public SmartList() { }

  public SmartList(E element) { add(element); }

  public SmartList(Collection<? extends E> elements) { super(elements); }

  @SafeVarargs
  public SmartList(E... elements) { java.util.Collections.addAll(this, elements); }
}
