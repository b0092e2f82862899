// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A frame of a page on the guest, as the protocol carries it. */
public final class RdCefFrame {
  private final String identifier;
  private final String name;
  private final String url;
  private final boolean main;

  public RdCefFrame(String identifier, String name, String url, boolean main) {
    this.identifier = identifier;
    this.name = name;
    this.url = url;
    this.main = main;
  }

  public String getIdentifier() { return identifier; }
  public String getName() { return name; }
  public String getUrl() { return url; }
  public boolean isMain() { return main; }
}
