// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Color;

/** Sizes and theme colors; the colors are those of the current Swing look and feel. */
public final class JBUI {
  private JBUI() { }

  /** A size in pixels at the current scale; the stand-in draws at scale 1. */
  public static int scale(int size) { return size; }

  /** A size in pixels at the current scale. */
  public static java.awt.Dimension size(int width, int height) { return new java.awt.Dimension(scale(width), scale(height)); }

  public static java.awt.Insets insets(int top, int left, int bottom, int right) { return new JBInsets(top, left, bottom, right); }

  public static java.awt.Insets insetsTop(int top) { return new JBInsets(top, 0, 0, 0); }

  public static java.awt.Insets insetsBottom(int bottom) { return new JBInsets(0, 0, bottom, 0); }

  public static java.awt.Insets emptyInsets() { return new JBInsets(0, 0, 0, 0); }

  public static final class Panels {
    private Panels() { }

    /** An empty panel that lays its children out by border. */
    public static javax.swing.JPanel simplePanel() { return new javax.swing.JPanel(new java.awt.BorderLayout()); }
  }

  public static final class Borders {
    private Borders() { }

    /** A line of the color, one pixel thick on each side. */
    public static javax.swing.border.Border customLine(Color color) { return customLine(color, 1, 1, 1, 1); }

    /** A line of the color, as thick on each side as given. */
    public static javax.swing.border.Border customLine(Color color, int top, int left, int bottom, int right) {
      return javax.swing.BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }

    public static JBEmptyBorder empty(int top, int left, int bottom, int right) {
      return new JBEmptyBorder(top, left, bottom, right);
    }

    public static JBEmptyBorder empty() {
      return empty(0, 0, 0, 0);
    }

    public static JBEmptyBorder empty(int offset) {
      return empty(offset, offset, offset, offset);
    }

    public static JBEmptyBorder empty(int vertical, int horizontal) {
      return empty(vertical, horizontal, vertical, horizontal);
    }

    public static JBEmptyBorder empty(java.awt.Insets insets) {
      return new JBEmptyBorder(insets);
    }

    public static JBEmptyBorder emptyTop(int offset) {
      return empty(offset, 0, 0, 0);
    }

    public static JBEmptyBorder emptyLeft(int offset) {
      return empty(0, offset, 0, 0);
    }

    public static JBEmptyBorder emptyBottom(int offset) {
      return empty(0, 0, offset, 0);
    }

    public static JBEmptyBorder emptyRight(int offset) {
      return empty(0, 0, 0, offset);
    }

    public static javax.swing.border.Border compound(javax.swing.border.Border outside, javax.swing.border.Border inside) {
      return javax.swing.BorderFactory.createCompoundBorder(outside, inside);
    }
  }

  public static final class Fonts {
    private Fonts() { }

    /** The look and feel's label font. */
    public static JBFont label() { return JBFont.regular(); }

    /** The label font, smaller. */
    public static JBFont smallFont() { return JBFont.regular().biggerOn(-2f); }
  }

  public static final class CurrentTheme {
    private CurrentTheme() { }

    public static final class LicenseDialog {
      private LicenseDialog() { }

      public static final class LicenseServer {
        private LicenseServer() { }

        public static Color getSeparatorColor() { return LicenseDialog.getSeparatorColor(); }
      }

      public static final class LicenseList {
        private LicenseList() { }

        public static Color getSeparatorColor() { return LicenseDialog.getSeparatorColor(); }
      }

      public static Color getSeparatorColor() {
        Color color = UIManager.getColor("Separator.foreground");
        return color != null ? color : Color.LIGHT_GRAY;
      }
    }

    public static final class StatusBar {
      private StatusBar() { }

      public static final class Widget {
        private Widget() { }

        /** The name of the border around a status bar widget. */
        public static String borderName() { return "StatusBar.Widget.border"; }

        /** The name of the border around a status bar widget that shows an icon. */
        public static String iconBorderName() { return "StatusBar.Widget.iconBorder"; }
      }
    }

    public static final class MainToolbar {
      private MainToolbar() { }

      public static final class Dropdown {
        private Dropdown() { }

        /** The look and feel's insets of a main-toolbar dropdown; none when it has none. */
        public static java.awt.Insets borderInsets() {
          java.awt.Insets insets = UIManager.getInsets("MainToolbar.Dropdown.borderInsets");
          return insets != null ? insets : new java.awt.Insets(0, 0, 0, 0);
        }
      }

      public static final class Button {
        private Button() { }

        /** The look and feel's arc of a hovered main-toolbar button; 0 (square) when it has none. */
        public static com.intellij.ui.scale.JBValue hoverArc() {
          return new com.intellij.ui.scale.JBValue(UIManager.getInt("MainToolbar.Button.hoverArc"));
        }
      }
    }

    public static final class Validator {
      private Validator() { }

      public static Color warningBackgroundColor() {
        Color color = UIManager.getColor("ValidationTooltip.warningBackground");
        return color != null ? color : UIManager.getColor("ToolTip.background");
      }
    }
  }
}
