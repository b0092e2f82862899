// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** An action registered by id and class name, not yet created. */
public class ActionStub extends AnAction {
  private final String id;
  private final String className;

  public ActionStub(String className, String id) {
    this.className = className;
    this.id = id;
  }

  public String getId() { return id; }

  public String getClassName() { return className; }

  @Override
  public void actionPerformed(AnActionEvent e) { }
}
