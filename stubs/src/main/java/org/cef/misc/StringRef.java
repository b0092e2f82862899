// Stand-in for the host platform: only what this project calls.
package org.cef.misc;

/** A string handed back through a parameter. */
public class StringRef {
  private String value;

  public StringRef() { }

  public StringRef(String value) { this.value = value; }

  public void set(String value) { this.value = value; }

  public String get() { return value; }
}
