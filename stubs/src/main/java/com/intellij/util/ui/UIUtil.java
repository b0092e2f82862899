// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

public final class UIUtil {
  /** The text with its mnemonic marker ("&" before a letter) taken out; "&&" stands for a plain "&". */
  public static String replaceMnemonicAmpersand(String text) {
    if (text == null || text.indexOf('&') < 0) return text;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&') {
        if (i + 1 < text.length() && text.charAt(i + 1) == '&') {
          sb.append('&');
          i++;
        }
        continue;
      }
      sb.append(c);
    }
    return sb.toString();
  }

  private UIUtil() { }

  /** Where the mnemonic character (the one after a single '&') stands once the '&' is taken out; -1 when there is none. */
  private static final String SHOWING_KEY = "UIUtil.markAsShowing";
  private static final String FOSTER_PARENT_KEY = "UIUtil.fosterParent";

  /** Marks the component as shown though it is in no window (it is shown on another side). */
  public static void markAsShowing(javax.swing.JComponent component, boolean value) {
    component.putClientProperty(SHOWING_KEY, value ? Boolean.TRUE : null);
  }

  /** Gives a component in no window the parent it stands under. */
  public static void setFosterParent(javax.swing.JComponent component, java.awt.Component parent) {
    component.putClientProperty(FOSTER_PARENT_KEY, parent);
  }

  /** Lets go of what a component holds: here its listeners of the mouse and of actions. */
  public static void dispose(java.awt.Component component) {
    for (java.awt.event.MouseListener l : component.getMouseListeners()) component.removeMouseListener(l);
    if (component instanceof javax.swing.AbstractButton button) {
      for (java.awt.event.ActionListener l : button.getActionListeners()) button.removeActionListener(l);
    }
  }

  /** The font with fallback fonts for the characters it lacks; the plain AWT font falls back by itself. */
  public static java.awt.Font getFontWithFallback(java.awt.Font font) {
    return font;
  }

  /** Runs at once on the UI thread, else later on it. */
  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run();
    else javax.swing.SwingUtilities.invokeLater(runnable);
  }

  public static int getDisplayMnemonicIndex(String text) {
    return mnemonicMarkIndex(text);
  }

  /** The text without its mnemonic mark. */
  public static String removeMnemonic(String text) {
    int i = mnemonicMarkIndex(text);
    return i < 0 ? text : text.substring(0, i) + text.substring(i + 1);
  }

  private static int mnemonicMarkIndex(String text) {
    if (text == null) return -1;
    for (int i = 0; i + 1 < text.length(); i++) {
      if (text.charAt(i) != '&') continue;
      if (text.charAt(i + 1) == '&') { i++; continue; }
      return i;
    }
    return -1;
  }

  /** Walks a component and the components it contains. */
  public static com.intellij.util.containers.JBTreeTraverser<java.awt.Component> uiTraverser(java.awt.Component root) {
    return com.intellij.util.containers.JBTreeTraverser.<java.awt.Component>from(
      c -> c instanceof java.awt.Container container ? java.util.Arrays.asList(container.getComponents()) : java.util.List.of()).withRoot(root);
  }

  /** Lays out the component and everything inside it. */
  public static void layoutRecursively(java.awt.Component component) {
    if (!(component instanceof java.awt.Container container)) return;
    container.doLayout();
    for (java.awt.Component child : container.getComponents()) layoutRecursively(child);
  }

  /** The colour with the given alpha. */
  public static java.awt.Color toAlpha(java.awt.Color color, int alpha) {
    return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), Math.max(0, Math.min(255, alpha)));
  }

  /** Lines of text painted one under another, centred. */
  public static final class TextPainter {
    private final List<String> lines = new ArrayList<>();

    public TextPainter appendLine(String line) {
      lines.add(line);
      return this;
    }

    public List<String> getLines() { return List.copyOf(lines); }

    /** Paints the lines centred across the width, the block's top at heightRatio of the height. */
    public void draw(Graphics g, int width, int height, double heightRatio) {
      FontMetrics metrics = g.getFontMetrics();
      int y = (int)(height * heightRatio);
      for (String line : lines) {
        y += metrics.getHeight();
        g.drawString(line, (width - metrics.stringWidth(line)) / 2, y);
      }
    }
  }

  /** The nearest enclosing component of that class, the component itself included; null when there is none. */
  public static <T> T getParentOfType(Class<? extends T> cls, java.awt.Component component) {
    for (java.awt.Component c = component; c != null; c = c.getParent()) {
      if (cls.isInstance(c)) return cls.cast(c);
    }
    return null;
  }

  /** The color of error text. */
  public static java.awt.Color getErrorForeground() {
    return com.intellij.ui.JBColor.RED;
  }

  /** Whether the dark look is on: the stand-in has only the plain light look. */
  public static boolean isUnderDarcula() {
    return false;
  }
}
