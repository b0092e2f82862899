// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;

/** A one-line text field whose text is a document. */
public class EditorTextField extends JPanel {
  private final Project myProject;
  private final DocumentImpl myDocument;

  public EditorTextField(@Nullable Project project, @Nullable String text) {
    myProject = project;
    myDocument = new DocumentImpl(text == null ? "" : text);
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  public @NotNull Document getDocument() {
    return myDocument;
  }

  public @NotNull String getText() {
    return myDocument.getText();
  }

  public void setText(String text) {
    myDocument.setText(text == null ? "" : text);
  }
}
