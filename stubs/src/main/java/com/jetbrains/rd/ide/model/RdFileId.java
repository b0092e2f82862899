// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import java.util.Objects;

/** Names a file across the protocol, by its URL. */
public final class RdFileId {
  private final String url;

  public RdFileId(String url) { this.url = url; }

  public String getUrl() { return url; }

  @Override public boolean equals(Object o) { return o instanceof RdFileId other && other.url.equals(url); }

  @Override public int hashCode() { return Objects.hash(url); }

  @Override public String toString() { return url; }
}
