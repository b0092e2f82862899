// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** What a browse button does with the file chosen: by default puts its path into the field. */
public class TextBrowseFolderListener {
  private final FileChooserDescriptor myDescriptor;
  private final Project myProject;
  private TextFieldWithBrowseButton myOwner;

  public TextBrowseFolderListener(FileChooserDescriptor descriptor, Project project) {
    myDescriptor = descriptor;
    myProject = project;
  }

  public FileChooserDescriptor getFileChooserDescriptor() { return myDescriptor; }

  public Project getProject() { return myProject; }

  void setOwnerComponent(TextFieldWithBrowseButton owner) { myOwner = owner; }

  protected void onFileChosen(VirtualFile chosenFile) {
    if (myOwner != null) myOwner.setText(chosenFile.getPresentableUrl());
  }
}
