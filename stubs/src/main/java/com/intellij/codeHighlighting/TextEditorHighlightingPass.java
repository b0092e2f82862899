// Stand-in for the host platform: only what this project calls.
package com.intellij.codeHighlighting;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

/** A highlighting pass over a document: first collects its information, then applies it to the editor. */
public abstract class TextEditorHighlightingPass {
  protected final @NotNull Project myProject;
  protected final @NotNull Document myDocument;
  private int myId;

  protected TextEditorHighlightingPass(@NotNull Project project, @NotNull Document document, boolean runIntentionPassAfter) {
    myProject = project;
    myDocument = document;
  }

  protected TextEditorHighlightingPass(@NotNull Project project, @NotNull Document document) {
    this(project, document, true);
  }

  public abstract void doCollectInformation(@NotNull ProgressIndicator progress);

  public abstract void doApplyInformationToEditor();

  /** What the pass found; none unless the pass keeps some. */
  public @NotNull List<HighlightInfo> getInfos() {
    return Collections.emptyList();
  }

  /** The id the registrar gave the pass's factory. */
  public final int getId() {
    return myId;
  }

  public final void setId(int id) {
    myId = id;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull Document getDocument() {
    return myDocument;
  }
}
