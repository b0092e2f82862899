// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vcs.checkin;

/** A commit problem told as a text. */
public class TextCommitProblem implements CommitProblem {
  private final String text;

  public TextCommitProblem(String text) { this.text = text; }

  @Override
  public String getText() { return text; }
}
