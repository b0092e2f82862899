// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A character trie whose nodes are numbered; node 0 is the root, so 0 from a lookup means "not found". */
public final class CharTrie {
  private final List<Map<Character, Integer>> myChildren = new ArrayList<>();

  public CharTrie() {
    myChildren.add(new HashMap<>());
  }

  /** Adds the string (if absent) and returns the number of its last node. */
  public int getHashCode(CharSequence seq) {
    int index = 0;
    for (int i = 0; i < seq.length(); i++) {
      Map<Character, Integer> children = myChildren.get(index);
      Integer next = children.get(seq.charAt(i));
      if (next == null) {
        next = myChildren.size();
        myChildren.add(new HashMap<>());
        children.put(seq.charAt(i), next);
      }
      index = next;
    }
    return index;
  }

  /** The child of node {@code parentIndex} by character {@code c}, or 0 if there is none. */
  public int findSubNode(int parentIndex, char c) {
    if (parentIndex < 0 || parentIndex >= myChildren.size()) return 0;
    Integer next = myChildren.get(parentIndex).get(c);
    return next == null ? 0 : next;
  }
}
