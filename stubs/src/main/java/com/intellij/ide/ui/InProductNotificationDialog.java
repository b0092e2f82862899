// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** A dialog for one in-product notification, by id; the notification content service is not rebuilt. */
public class InProductNotificationDialog extends DialogWrapper {
  private static volatile boolean enabled;
  private final int id;
  private final long counter;

  public InProductNotificationDialog(Project project, int id, long counter) {
    super(project);
    this.id = id;
    this.counter = counter;
    setTitle("Notification " + id);
    init();
  }

  /** Whether in-product notifications are switched on; off unless set. */
  public static boolean enabled() {
    return enabled;
  }

  public static void setEnabled(boolean value) {
    enabled = value;
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JLabel("Notification " + id);
  }

  /** Acts on the button the user closed the dialog with; nothing to do without the content service. */
  public void handleAction() {
  }
}
