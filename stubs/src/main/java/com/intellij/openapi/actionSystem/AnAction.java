// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;
import java.util.function.Supplier;

public abstract class AnAction implements ActionUpdateThreadAware, com.intellij.openapi.project.PossiblyDumbAware {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
  private final Presentation templatePresentation = new Presentation();

  public AnAction() { }

  public AnAction(Icon icon) { templatePresentation.setIcon(icon); }

  public AnAction(String text) { templatePresentation.setText(text); }

  public AnAction(Supplier<String> text) { templatePresentation.setText(text); }

  public AnAction(String text, String description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  public AnAction(Supplier<String> text, Supplier<String> description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  public AnAction(Supplier<String> text, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setIcon(icon);
  }

  public void update(AnActionEvent e) { }

  /** The project of the event's data context, if any. */
  public static com.intellij.openapi.project.Project getEventProject(AnActionEvent e) { return e == null ? null : e.getProject(); }

  public abstract void actionPerformed(AnActionEvent e);

  public void beforeActionPerformedUpdate(AnActionEvent e) { update(e); }

  public final Presentation getTemplatePresentation() { return templatePresentation; }

  private ShortcutSet shortcutSet = new ShortcutSet() { };

  /** The shortcuts set for the action (none until one is set). */
  public final ShortcutSet getShortcutSet() { return shortcutSet; }

  public final void setShortcutSet(ShortcutSet shortcutSet) { this.shortcutSet = shortcutSet; }

  /** Sets the shortcuts the action has on [component] (the keymap that would run them on it is not rebuilt). */
  public final void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component) {
    setShortcutSet(shortcutSet);
  }

  public final String getTemplateText() { return templatePresentation.getText(); }

  public boolean isDumbAware() { return this instanceof com.intellij.openapi.project.DumbAware; }

  /**
   * The argument is ignored in this stub, whereas the platform records whether the icon is the
   * default one.
   */
  public void setDefaultIcon(boolean isDefaultIconSet) { }

  /**
   * Copies only text, description and icon, whereas the platform's copyFrom copies the whole
   * template presentation and the shortcut set as well.
   */
  public void copyFrom(AnAction sourceAction) {
    templatePresentation.setText(sourceAction.templatePresentation.getText());
    templatePresentation.setDescription(sourceAction.templatePresentation.getDescription());
    templatePresentation.setIcon(sourceAction.templatePresentation.getIcon());
  }

  @Override public String toString() { return String.valueOf(templatePresentation.getText()); }
}
