// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.project;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Icon;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * An action marked dumb-aware, so it may run while indexes are built; each create factory wraps a
 * consumer as its actionPerformed.
 */
public abstract class DumbAwareAction extends AnAction implements DumbAware {
  protected DumbAwareAction() { }
  protected DumbAwareAction(Icon icon) { super(icon); }
  protected DumbAwareAction(String text) { super(text); }
  protected DumbAwareAction(Supplier<String> text) { super(text); }
  protected DumbAwareAction(String text, String description, Icon icon) { super(text, description, icon); }
  protected DumbAwareAction(Supplier<String> text, Supplier<String> description, Icon icon) { super(text, description, icon); }
  protected DumbAwareAction(Supplier<String> text, Icon icon) { super(text, icon); }

  public static DumbAwareAction create(String text, Consumer<? super AnActionEvent> actionPerformed) {
    return new DumbAwareAction(text) {
      @Override public void actionPerformed(AnActionEvent e) { actionPerformed.accept(e); }
    };
  }

  public static DumbAwareAction create(Consumer<? super AnActionEvent> actionPerformed) {
    return new DumbAwareAction() {
      @Override public void actionPerformed(AnActionEvent e) { actionPerformed.accept(e); }
    };
  }
}
