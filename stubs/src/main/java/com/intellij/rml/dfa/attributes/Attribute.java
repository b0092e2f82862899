// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.attributes;

import java.util.Objects;

/** A named value of the data-flow engine: a name and its presentable text. */
public class Attribute {
  private final String name;
  private final String presentableName;

  public Attribute(String name, String presentableName) { this.name = name; this.presentableName = presentableName; }

  public String getName() { return name; }

  /** The key identifying the attribute: its name. */
  public String getKey() { return name; }

  public String getPresentableName() { return presentableName; }

  @Override
  public boolean equals(Object o) { return o instanceof Attribute a && a.name.equals(name) && Objects.equals(a.presentableName, presentableName); }

  @Override
  public int hashCode() { return name.hashCode(); }

  @Override
  public String toString() { return presentableName; }
}
