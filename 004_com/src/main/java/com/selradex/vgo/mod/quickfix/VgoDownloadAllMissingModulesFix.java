/*
 * Offers a quick fix that downloads every missing module for the Go module or workspace containing
 * the problem's file. Applying it goes from the problem's start element to its containing file,
 * then to that file's IDE module, then to the enclosing Go module or workspace. It then hands that
 * target to VgoModuleDownloader with the module argument "all". The priority is set once by a
 * constructor and defaults to NORMAL, and no preview is produced.
 */
package com.selradex.vgo.mod.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.project.VgoModuleOrWorkspace;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class VgoDownloadAllMissingModulesFix implements LocalQuickFix, PriorityAction {
  @NotNull
  private final Priority myPriority;

  public VgoDownloadAllMissingModulesFix() {
    this(Priority.NORMAL);
  }

  /**
   * The given priority is what getPriority reports, which places this fix among the other offered
   * actions.
   */
  public VgoDownloadAllMissingModulesFix(@NotNull Priority priority) {
    myPriority = priority;
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.download.all.missing.modules.fix.text");
  }

  @Override
  public @NotNull Priority getPriority() {
    return myPriority;
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
    // Returns an empty preview, so the IDE shows nothing when previewing this fix.
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getStartElement();
    // An element that is no longer available, or one outside any file, makes the fix do nothing.
    if (element == null) return;
    PsiFile file = element.getContainingFile();
    if (file == null) return;
    Module module = GoUtil.module(file);
    Pair.NonNull<? extends VgoModuleOrWorkspace, ?> moduleAndDep =
      VgoUtil.findModuleAndDependencyOfFile(project, module, file.getVirtualFile());
    // A null result means no Go module or workspace was found for the file, so nothing is
    // downloaded.
    if (moduleAndDep == null) return;
    // "all" takes the place of a single module path, and the family name doubles as the title
    // passed to the downloader.
    VgoModuleDownloader.downloadModule(project, module, moduleAndDep.first, "all", getFamilyName(), true);
  }
}
