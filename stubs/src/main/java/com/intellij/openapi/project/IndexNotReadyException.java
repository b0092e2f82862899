// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

/** Thrown when an index is asked for while the indexes are being built. */
public class IndexNotReadyException extends RuntimeException {
  public IndexNotReadyException() { }
}
