/*
 * Creates the local-path warning pass for Vgo files, both for editor highlighting and for main
 * highlighting, which gets a document instead of an editor. Registration places the pass after
 * pass 4. Each factory method checks the file type first and returns null for any file that is not
 * a VgoFile, so no pass runs there.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.vgo.mod.psi.VgoFile;
import com.intellij.codeHighlighting.MainHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfoProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class VgoCheckLocalPathsHighlightingPassFactory implements MainHighlightingPassFactory, TextEditorHighlightingPassFactoryRegistrar {
  /**
   * The null means no start-order constraint. The -1 asks the registrar to assign this pass its
   * own id instead of forcing one.
   */
  @Override
  public void registerHighlightingPassFactory(@NotNull TextEditorHighlightingPassRegistrar registrar, @NotNull Project project) {
    // runs after the pass with id 4
    registrar.registerTextEditorHighlightingPass(this, new int[]{4}, null, false, -1);
  }

  @Nullable
  @Override
  public TextEditorHighlightingPass createMainHighlightingPass(@NotNull PsiFile psiFile,
                                                               @NotNull Document document,
                                                               @NotNull HighlightInfoProcessor highlightInfoProcessor) {
    // The main-highlighting path has no editor, so the document comes in directly.
    return psiFile instanceof VgoFile ? new VgoLocalPathsHighlightingPass((VgoFile)psiFile, document) : null;
  }

  @Nullable
  @Override
  public TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile psiFile, @NotNull Editor editor) {
    // The editor path takes the document from the editor and builds the same pass as the
    // main-highlighting path.
    return psiFile instanceof VgoFile ? new VgoLocalPathsHighlightingPass((VgoFile)psiFile, editor.getDocument()) : null;
  }
}
