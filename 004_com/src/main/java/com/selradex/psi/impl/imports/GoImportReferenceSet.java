package com.selradex.psi.impl.imports;

import com.selradex.psi.GoImportSpec;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import one.util.streamex.StreamEx;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The references of the parts of an import path, each to the directory the path names up to that part. A relative
 * import ("./x") is looked up from the importing file's directory, any other from the import path contexts.
 */
public class GoImportReferenceSet extends FileReferenceSet {
  public GoImportReferenceSet(@NotNull GoImportSpec importSpec) {
    super(importSpec.getPath(), importSpec, pathStartInSpec(importSpec), null, true);
  }

  /** The offset of the path's text in the spec: just past the opening quote of its string literal. */
  private static int pathStartInSpec(@NotNull GoImportSpec importSpec) {
    PsiElement literal = importSpec.getStringLiteral();
    return literal.getStartOffsetInParent() + (literal.getTextLength() > 0 ? 1 : 0);
  }

  @Override
  public @Nullable FileReference createFileReference(TextRange range, int index, String text) {
    return new GoImportReference(this, range, index, text);
  }

  /** Parts that resolve to nothing are not errors here: the import inspections tell of unresolved imports. */
  @Override
  public boolean isSoft() {
    return true;
  }

  /** An import path names a package's folder: completion offers folders. */
  @Override
  public @NotNull Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
    return DIRECTORY_FILTER;
  }

  public boolean isRelativeImport() {
    return isRelativeImport(getPathString());
  }

  private static boolean isRelativeImport(@NotNull String path) {
    return path.equals(".") || path.equals("..") || path.startsWith("./") || path.startsWith("../");
  }

  @Override
  public @NotNull Collection<PsiFileSystemItem> computeDefaultContexts() {
    if (isRelativeImport()) return super.computeDefaultContexts();
    PsiElement element = getElement();
    PsiManager manager = element.getManager();
    List<PsiFileSystemItem> result = new ArrayList<>();
    for (VirtualFile context : getImportPathContexts(getPathString(), element.getProject(), GoUtil.module(element), element)) {
      PsiDirectory directory = manager.findDirectory(context);
      if (directory != null) result.add(directory);
    }
    return result;
  }

  /**
   * The directories an import path is looked up in: the importing file's directory for a relative path, else the
   * source directory of the SDK.
   */
  public static @NotNull StreamEx<VirtualFile> getImportPathContexts(@NotNull String importPath,
                                                                     @NotNull Project project,
                                                                     @Nullable Module module,
                                                                     @Nullable PsiElement context) {
    if (isRelativeImport(importPath)) {
      PsiFile file = context != null ? context.getContainingFile() : null;
      VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
      return StreamEx.ofNullable(virtualFile != null ? virtualFile.getParent() : null);
    }
    return StreamEx.ofNullable(GoSdkService.getInstance(project).getSdk(module).getSrcDir());
  }
}
