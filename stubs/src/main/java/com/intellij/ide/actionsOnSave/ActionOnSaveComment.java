// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.actionsOnSave;

/** A comment shown beside an action on save: information or a warning. */
public final class ActionOnSaveComment {
  private final String text;
  private final boolean warning;

  private ActionOnSaveComment(String text, boolean warning) {
    this.text = text;
    this.warning = warning;
  }

  public static ActionOnSaveComment info(String text) { return new ActionOnSaveComment(text, false); }

  public static ActionOnSaveComment warning(String text) { return new ActionOnSaveComment(text, true); }

  public String getText() { return text; }

  public boolean isWarning() { return warning; }
}
