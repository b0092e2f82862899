// Stand-in for the host platform: only what this project calls.
package com.intellij.diagnostic;

import java.io.PrintWriter;
import java.io.StringWriter;

/** An error that reached the message pool. */
public abstract class AbstractMessage {
  public abstract Throwable getThrowable();

  public abstract String getMessage();

  public String getThrowableText() {
    Throwable t = getThrowable();
    if (t == null) return null;
    StringWriter out = new StringWriter();
    t.printStackTrace(new PrintWriter(out));
    return out.toString();
  }
}
