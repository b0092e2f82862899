/*
 * Offers a quick fix and intention that downloads one named missing module. The constructor stores
 * the missing module path and picks the display text. applyFix resolves the problem's file and
 * delegates to invoke. invoke finds the file's Go module or workspace and passes the stored path
 * and chosen text to VgoModuleDownloader. Previews are empty in both the quick-fix and intention
 * forms.
 */
package com.selradex.vgo.mod.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.project.VgoModuleOrWorkspace;
import com.intellij.codeInsight.intention.impl.BaseIntentionAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoDownloadSingleMissingModuleFix extends BaseIntentionAction implements LocalQuickFix {
  @NotNull
  private final String myMissingModulePath;

  /**
   * With replaced "a/b" and a null replacement, or a replacement also equal to "a/b", the plain
   * single-module text is used. With a replacement of "c/d", the text naming both paths is used.
   * Only the replaced path is kept for downloading.
   */
  public VgoDownloadSingleMissingModuleFix(@NlsSafe @NotNull String replacedModulePath, @NlsSafe @Nullable String replacementModulePath) {
    myMissingModulePath = replacedModulePath;
    setText(replacementModulePath == null || replacedModulePath.equals(replacementModulePath)
            ? GoBundle.message("go.intention.download.single.missing.module.fix.text", myMissingModulePath)
            : GoBundle.message("go.intention.download.single.missing.module.fix.from.replacement.text", myMissingModulePath, replacementModulePath)
    );
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.download.single.missing.module.fix.family.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getStartElement();
    // doIfNotNull yields null when the descriptor has no start element, which the check below then
    // skips.
    PsiFile file = ObjectUtils.doIfNotNull(element, e -> e.getContainingFile());
    if (file != null) {
      // A null editor is passed because a quick fix is applied from a problem descriptor rather
      // than from an editor.
      invoke(project, null, file);
    }
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // A virtual file is required because invoke looks up the module or workspace by the file's
    // virtual file.
    return file != null && file.getVirtualFile() != null;
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    Module module = GoUtil.module(file);
    Pair.NonNull<? extends VgoModuleOrWorkspace, ?> moduleAndDep = VgoUtil.findModuleAndDependencyOfFile(project, module, file.getVirtualFile());
    // No Go module or workspace enclosing the file means no download is started.
    if (moduleAndDep == null) return;
    // getText supplies the wording chosen in the constructor, so the downloader's title names the
    // replacement when one was given.
    VgoModuleDownloader.downloadModule(project, module, moduleAndDep.first, myMissingModulePath, getText(), true);
  }
}
