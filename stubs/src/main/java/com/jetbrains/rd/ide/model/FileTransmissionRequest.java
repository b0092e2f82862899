// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The protocol's request for one file transfer between a client and its host: the transfer's id. */
public final class FileTransmissionRequest {
  private final String id;

  public FileTransmissionRequest(String id) { this.id = id; }

  public String getId() { return id; }

  @Override public boolean equals(Object o) { return o instanceof FileTransmissionRequest r && r.id.equals(id); }

  @Override public int hashCode() { return id.hashCode(); }

  @Override public String toString() { return "FileTransmissionRequest(" + id + ")"; }
}
