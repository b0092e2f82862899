package com.intellij.ide.remote;

/** The request has no licence. */
public class NotLicensedException extends Exception {
  public NotLicensedException() {
    super();
  }
}
