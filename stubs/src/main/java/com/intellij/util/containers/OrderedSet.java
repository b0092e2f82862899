// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** A list that holds each element once, in the order first added. */
public class OrderedSet<T> extends ArrayList<T> {
  private final Set<T> mySeen = new HashSet<>();

  @Override
  public boolean add(T t) {
    if (!mySeen.add(t)) return false;
    return super.add(t);
  }
}
