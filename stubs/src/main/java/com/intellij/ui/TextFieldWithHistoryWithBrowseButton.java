// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextComponentAccessor;

import javax.swing.JPanel;

/** A field with history and a browse button; there is no file dialog here, so the chooser is only kept. */
public class TextFieldWithHistoryWithBrowseButton extends JPanel {
  private final TextFieldWithHistory myField = new TextFieldWithHistory();
  private FileChooserDescriptor myDescriptor;

  public TextFieldWithHistoryWithBrowseButton() { add(myField); }

  public TextFieldWithHistory getChildComponent() { return myField; }

  public String getText() { return myField.getText(); }

  public void setText(String text) { myField.setText(text); }

  public void addBrowseFolderListener(Project project, FileChooserDescriptor descriptor,
                                      TextComponentAccessor<? super TextFieldWithHistory> accessor) {
    myDescriptor = descriptor;
  }

  public FileChooserDescriptor getFileChooserDescriptor() { return myDescriptor; }
}
