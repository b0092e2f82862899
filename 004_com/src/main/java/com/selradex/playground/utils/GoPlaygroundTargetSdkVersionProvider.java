/*
 * Supplies the Go SDK version for a scratch file while the selected editor is a playground editor
 * set to run on the Playground. isApplicable checks the file and the editor's run location.
 * getTargetSdkVersion then reads the version chosen in that same selected editor. Both methods
 * look at whichever editor is selected in the project, not one tied to the given file.
 */
package com.selradex.playground.utils;

import com.selradex.playground.GoPlaygroundRunOption;
import com.selradex.playground.ui.GoPlaygroundFileEditorWithPreview;
import com.selradex.sdk.GoTargetSdkVersionProvider;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoPlaygroundTargetSdkVersionProvider implements GoTargetSdkVersionProvider {

  private static final Logger LOG = Logger.getInstance(GoPlaygroundTargetSdkVersionProvider.class);

  @Override
  public boolean isApplicable(@NotNull PsiFile file) {
    // only applies to the playground files
    if (!ScratchUtil.isScratch(file.getOriginalFile().getVirtualFile())) return false;


    // The run location lives on the editor, not the file, so the project's currently selected
    // editor is checked.
    final FileEditorManager fileEditorManager = FileEditorManager.getInstance(file.getProject());
    final FileEditor fileEditor = fileEditorManager.getSelectedEditor();

    // A null editor or any other editor type fails the instanceof test, so the provider does not
    // apply.
    return fileEditor instanceof GoPlaygroundFileEditorWithPreview &&
           ((GoPlaygroundFileEditorWithPreview)fileEditor).getRunLocation() == GoPlaygroundRunOption.Playground;
  }

  @Override
  @Nullable
  public String getTargetSdkVersion(@NotNull PsiFile file) {
    final FileEditorManager fileEditorManager = FileEditorManager.getInstance(file.getProject());
    // The cast assumes isApplicable already returned true for the selected editor; null passes the
    // cast and is handled below.
    final GoPlaygroundFileEditorWithPreview fileEditor = (GoPlaygroundFileEditorWithPreview)fileEditorManager.getSelectedEditor();

    // With no selected editor, the error is logged and null is returned, meaning no version is
    // given.
    if (fileEditor == null) {
      LOG.error("Cannot obtain the SDK version. Editor does not exist");
      return null;
    }
    return fileEditor.getSelectedVersion();
  }
}
