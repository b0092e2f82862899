// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A header of a request or response, as the protocol carries it. */
public final class RdCefHeader {
  private final String name;
  private final String value;

  public RdCefHeader(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() { return name; }
  public String getValue() { return value; }
}
