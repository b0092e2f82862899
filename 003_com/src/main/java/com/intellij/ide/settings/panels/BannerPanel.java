package com.intellij.ide.settings.panels;

import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import java.awt.BorderLayout;
import java.awt.Font;

/** A banner of the settings: its content is made from its model when it is enabled. */
abstract class BannerPanel<T> extends JPanel {
  protected final T model;
  /** Shown in place of an option list that has no options. */
  final JLabel placeholder = new JLabel();

  BannerPanel(T model, int keyHigh, int keyLow) {
    super(new BorderLayout());
    this.model = model;
  }

  /** A banner that does not say otherwise is shown. */
  protected boolean isBannerEnabled() {
    return true;
  }

  abstract JPanel createContentPanel(long key);

  /** A banner that does not say otherwise starts at the top. */
  int getTopInset(long key) {
    return 0;
  }

  /** Sub-panels of a banner are transparent, so the banner's background shows through. */
  static void setupPanel(JComponent panel, long key) {
    panel.setOpaque(false);
  }

  static JCheckBox createCheckBox(String text, long key) {
    JCheckBox checkBox = new JCheckBox(text);
    checkBox.setOpaque(false);
    return checkBox;
  }

  /** A read-only HTML pane showing {@code html} in {@code font}. */
  static JEditorPane createPopupHelpPane(int keyHigh, int keyLow, String html, Font font) {
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
    pane.setFont(font);
    pane.setText(html);
    return pane;
  }

  /** The line above an option list; its text is set by whoever fills it. */
  JComponent createHelpLabel(int keyHigh, int keyLow) {
    return new JLabel();
  }

  /** Gives the component the small, dimmed look of a path label. */
  void addPathLabelStyle(JComponent component, long key) {
    component.setFont(JBUI.Fonts.smallFont());
    component.setForeground(UIManager.getColor("Label.disabledForeground"));
  }
}
