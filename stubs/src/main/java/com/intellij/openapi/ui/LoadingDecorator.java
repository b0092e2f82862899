// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.CardLayout;

/** Shows the content, or a loading text in its place while loading. */
public class LoadingDecorator {
  private final JPanel panel = new JPanel(new CardLayout());
  private final JLabel loadingLabel = new JLabel("", JLabel.CENTER);
  private volatile boolean loading;

  /**
   * Ignores the parent and the start delay, so the loading card shows at once, unlike the
   * platform, which waits out the delay first.
   */
  public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
    JPanel contentCard = new JPanel(new BorderLayout());
    contentCard.add(content, BorderLayout.CENTER);
    panel.add(contentCard, "content");
    panel.add(loadingLabel, "loading");
  }

  public JComponent getComponent() {
    return panel;
  }

  public void setLoadingText(String text) {
    loadingLabel.setText(text);
  }

  public void startLoading(boolean takeSnapshot) {
    loading = true;
    ((CardLayout) panel.getLayout()).show(panel, "loading");
  }

  public void stopLoading() {
    loading = false;
    ((CardLayout) panel.getLayout()).show(panel, "content");
  }

  public boolean isLoading() {
    return loading;
  }
}
