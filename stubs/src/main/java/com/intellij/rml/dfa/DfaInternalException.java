// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

public class DfaInternalException extends RuntimeException {
  public DfaInternalException(String message) { super(message); }
}
