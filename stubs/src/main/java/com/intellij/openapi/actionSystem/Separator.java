// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** A line between groups of actions in a menu. */
public final class Separator extends AnAction {
  private static final Separator INSTANCE = new Separator();

  public Separator() { }

  public Separator(String text) { super(text); }

  public static Separator getInstance() { return INSTANCE; }

  public static Separator create() { return INSTANCE; }

  public static Separator create(String text) { return new Separator(text); }

  @Override public void actionPerformed(AnActionEvent e) { }
}
