package com.selradex.diagram.vgo;

import com.intellij.diagram.DiagramElementManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiFile;
import com.selradex.vgo.mod.highlighting.VgoAnnotator;
import com.selradex.vgo.project.VgoDependency;

/** Handles the elements of the Go modules dependency diagram, which are module dependencies. */
final class VgoDependencyElementManager implements DiagramElementManager<VgoDependency> {
  /** The Go module of the selected file (a go.mod), or null. */
  @Override
  public VgoDependency findInDataContext(DataContext context) {
    PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    return file == null ? null : VgoAnnotator.findVgoModuleFrom(file);
  }
}
