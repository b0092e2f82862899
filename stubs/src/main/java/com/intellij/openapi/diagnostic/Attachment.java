// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.diagnostic;

/** A file's text sent along with an error report. */
public final class Attachment {
  public static final Attachment[] EMPTY_ARRAY = new Attachment[0];

  private final String myPath;
  private final String myContent;

  public Attachment(String path, String content) {
    myPath = path;
    myContent = content;
  }

  public String getPath() { return myPath; }

  public String getDisplayText() { return myContent; }
}
