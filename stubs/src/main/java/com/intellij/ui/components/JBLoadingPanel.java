// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;

/** A panel that shows a loading label over its content while loading; what is added goes into the content panel. */
public class JBLoadingPanel extends JPanel {
  private final JPanel content;
  private final JLabel loadingLabel = new JLabel("Loading...", SwingConstants.CENTER);
  private boolean loading;

  public JBLoadingPanel(LayoutManager manager, Disposable parent) {
    super(new BorderLayout());
    content = new JPanel(manager);
    super.addImpl(content, BorderLayout.CENTER, -1);
  }

  public JPanel getContentPanel() { return content; }

  public boolean isLoading() { return loading; }

  public void startLoading() {
    if (loading) return;
    loading = true;
    remove(content);
    super.addImpl(loadingLabel, BorderLayout.CENTER, -1);
    revalidate();
  }

  public void stopLoading() {
    if (!loading) return;
    loading = false;
    remove(loadingLabel);
    super.addImpl(content, BorderLayout.CENTER, -1);
    revalidate();
  }

  @Override
  protected void addImpl(Component comp, Object constraints, int index) {
    content.add(comp, constraints, index);
  }
}
