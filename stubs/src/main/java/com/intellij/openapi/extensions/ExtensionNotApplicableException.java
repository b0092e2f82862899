// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.extensions;

/** Thrown by an extension's constructor to say it does not apply here; the host then skips it quietly. */
public final class ExtensionNotApplicableException extends RuntimeException {
  public static final ExtensionNotApplicableException INSTANCE = new ExtensionNotApplicableException();

  private ExtensionNotApplicableException() { super(null, null, false, false); }

  public static ExtensionNotApplicableException create() { return INSTANCE; }
}
