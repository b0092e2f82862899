// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionButtonComponent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import java.awt.Color;
import java.awt.Graphics;

/** Paints the background of action buttons. */
public abstract class ActionButtonLook {
  /** Fills a hovered or pressed button with the look and feel's selection colour; a normal one stays as it is. */
  public static final ActionButtonLook SYSTEM_LOOK = new ActionButtonLook() { };

  public void paintBackground(Graphics g, JComponent component) {
    int state = component instanceof ActionButtonComponent button ? button.getPopState() : ActionButtonComponent.NORMAL;
    if (state == ActionButtonComponent.NORMAL) return;
    Color color = UIManager.getColor("Button.select");
    if (color == null) return;
    g.setColor(color);
    g.fillRect(0, 0, component.getWidth(), component.getHeight());
  }

  public void updateUI() { }
}
