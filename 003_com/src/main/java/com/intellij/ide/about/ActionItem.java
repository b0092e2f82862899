package com.intellij.ide.about;

import java.util.function.Consumer;

/** One action of the about dialog: its label, and what it does with the component it was chosen from. */
public class ActionItem {
  private final String label;
  private final Consumer<Object> action;

  public ActionItem(String label, Consumer<Object> action) {
    this.label = label;
    this.action = action;
  }

  public String getLabel() {
    return label;
  }

  public void perform(Object source) {
    action.accept(source);
  }
}
