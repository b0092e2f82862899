// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

import java.util.ArrayList;
import java.util.List;

/** One match of a regular expression: the start and end of group 0 and of each capture group. */
public class RegExpMatch {
  private final List<int[]> groups = new ArrayList<>();

  public void add(int start, int end) {
    groups.add(new int[]{start, end});
  }

  public int count() { return groups.size(); }

  public int start(int group) { return groups.get(group)[0]; }

  public int end(int group) { return groups.get(group)[1]; }
}
