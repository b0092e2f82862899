// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import javax.swing.JComponent;
import java.awt.Component;
import java.util.function.BooleanSupplier;

/** A rich tooltip; the popup is the IDE UI's and not rebuilt: the tooltip and its open condition are kept on the component. */
public class HelpTooltip {
  private static final String TOOLTIP_KEY = "HelpTooltip";
  private static final String CONDITION_KEY = "HelpTooltip.masterPopupOpenCondition";
  private String title;
  private String description;
  private String linkText;
  private Runnable linkAction;

  public HelpTooltip setTitle(String title) {
    this.title = title;
    return this;
  }

  public HelpTooltip setDescription(String description) {
    this.description = description;
    return this;
  }

  public HelpTooltip setLink(String linkText, Runnable linkAction) {
    this.linkText = linkText;
    this.linkAction = linkAction;
    return this;
  }

  public void installOn(JComponent component) {
    component.putClientProperty(TOOLTIP_KEY, this);
  }

  public static void setMasterPopupOpenCondition(JComponent component, BooleanSupplier condition) {
    component.putClientProperty(CONDITION_KEY, condition);
  }

  public static void hide(Component component) { }

  public static void dispose(Component component) {
    if (component instanceof JComponent c) {
      c.putClientProperty(TOOLTIP_KEY, null);
      c.putClientProperty(CONDITION_KEY, null);
    }
  }
}
