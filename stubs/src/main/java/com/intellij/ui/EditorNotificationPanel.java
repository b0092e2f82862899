// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.ui.components.ActionLink;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

/** A strip with a message shown above an editor or a tool window, which the user may close. */
public class EditorNotificationPanel extends JPanel {
  /** The kind of message the strip shows. */
  public enum Status { Info, Success, Warning, Error, Promo }

  private final JLabel label = new JLabel();
  private final JPanel links = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private Runnable closeAction;
  private Status status = Status.Info;

  public EditorNotificationPanel() { this((Color)null); }

  public EditorNotificationPanel(Color background) {
    super(new BorderLayout());
    if (background != null) setBackground(background);
    add(label, BorderLayout.CENTER);
    add(links, BorderLayout.EAST);
  }

  public EditorNotificationPanel(FileEditor fileEditor, Status status) {
    this((Color)null);
    this.status = status;
  }

  public Status getStatus() { return status; }

  public String getText() { return label.getText(); }

  public void setText(String text) { label.setText(text); }

  /** A link on the strip that runs the action when clicked. */
  public ActionLink createActionLabel(String text, Runnable action) {
    ActionLink link = new ActionLink(text, e -> action.run());
    links.add(link);
    return link;
  }

  public void setCloseAction(Runnable closeAction) { this.closeAction = closeAction; }

  /** What happens when the user closes the strip. */
  public Runnable getCloseAction() { return closeAction; }
}
