/*
 * Offers to run go generate for the package of the file that contains the go:generate comment. It
 * passes the package import path as a plain argument and uses the file's parent directory as the
 * working directory. The label shows the import path, and both availability and executor creation
 * read it again from the element's containing file.
 */
package com.selradex.intentions.generate;

import com.selradex.actions.tool.GoGenerateFileAction;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRunGenerateCommentOnPackageIntention extends GoRunGenerateCommentIntentionBase {
  public GoRunGenerateCommentOnPackageIntention() {
    this(false);
  }

  public GoRunGenerateCommentOnPackageIntention(boolean ignoreLineMarkerSettings) {
    super(ignoreLineMarkerSettings);
  }

  @Override
  protected boolean isAvailable(@Nullable VirtualFile file, @NotNull PsiElement element) {
    // This hook does not call the base check, so availability depends only on a non-empty import
    // path.
    String packageImportPath = getPackageImportPath(element);
    if (packageImportPath != null) {
      setText(GoBundle.message("go.intention.run.go.generate.text", packageImportPath));
      return true;
    }
    return false;
  }

  @Nullable
  @Override
  protected GoExecutor createExecutor(@NotNull Project project, @NotNull VirtualFile file, @NotNull PsiElement element) {
    String packageImportPath = getPackageImportPath(element);
    // A null import path gives no executor, and invoke then does nothing.
    return packageImportPath == null
           ? null :
           GoGenerateFileAction.goGenerateExecutor(project, GoUtil.module(element), file.getParent(), GoCommandLineParameter.string(packageImportPath));
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.run.go.generate.on.package.name");
  }

  private static String getPackageImportPath(@NotNull PsiElement element) {
    PsiFile containingFile = element.getContainingFile();
    // StringUtil.nullize turns an empty import path into null, so an empty path is handled the
    // same way as a file that is not a GoFile.
    return containingFile instanceof GoFile ? StringUtil.nullize(((GoFile)containingFile).getImportPath(false)) : null;
  }
}
