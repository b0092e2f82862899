// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The protocol model of the solution (the open project) shared with a guest. */
public class Solution {
  private final String name;

  public Solution(String name) { this.name = name; }

  public String getName() { return name; }
}
