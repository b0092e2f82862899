// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> children = new ArrayList<>();

  public DefaultActionGroup() { }

  public DefaultActionGroup(AnAction... actions) { children.addAll(List.of(actions)); }

  public DefaultActionGroup(List<? extends AnAction> actions) { children.addAll(actions); }

  public DefaultActionGroup(String name, boolean popup) { super(name, popup); }

  public void add(AnAction action) { children.add(action); }

  public void addAll(AnAction... actions) { children.addAll(List.of(actions)); }

  public void addAll(List<? extends AnAction> actions) { children.addAll(actions); }

  /**
   * Adds nothing in this stub, whereas the platform appends a separator to the children.
   */
  public void addSeparator() { }

  public void remove(AnAction action) { children.remove(action); }

  /** Removes the action; the id is the one it is registered under. */
  public void remove(AnAction action, String actionId) { children.remove(action); }

  public void removeAll() { children.clear(); }

  public int getChildrenCount() { return children.size(); }

  public AnAction[] getChildActionsOrStubs() { return children.toArray(AnAction[]::new); }

  @Override public AnAction[] getChildren(AnActionEvent e) { return children.toArray(AnAction[]::new); }
}
