// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public class PsiUtilCore {
  /**
   * Null in this stub, unlike the platform, where it is a distinct placeholder element that a
   * missing element cannot match.
   */
  public static final PsiElement NULL_PSI_ELEMENT = null;

  public static @Nullable IElementType getElementType(@Nullable ASTNode node) {
    return node == null ? null : node.getElementType();
  }

  public static @Nullable IElementType getElementType(@Nullable PsiElement element) {
    if (element == null) return null;
    if (element instanceof StubBasedPsiElement<?> stubBased) {
      IElementType type = stubBased.getElementType();
      if (type != null) return type;
    }
    ASTNode node = element.getNode();
    return node == null ? null : node.getElementType();
  }

  public static @Nullable VirtualFile getVirtualFile(@Nullable PsiElement element) {
    if (element == null || !element.isValid()) return null;
    if (element instanceof PsiFileSystemItem item) return item.getVirtualFile();
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    VirtualFile vf = file.getVirtualFile();
    if (vf == null) vf = file.getOriginalFile().getViewProvider().getVirtualFile();
    return vf;
  }

  public static @NotNull PsiElement getElementAtOffset(@NotNull PsiFile file, int offset) {
    PsiElement element = file.findElementAt(offset);
    if (element == null && offset > 0) element = file.findElementAt(offset - 1);
    return element != null ? element : file;
  }

  public static @Nullable PsiFileSystemItem findFileSystemItem(@Nullable Project project, @Nullable VirtualFile file) {
    if (project == null || file == null) return null;
    PsiManager manager = PsiManager.getInstance(project);
    return file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
  }

  public static @Nullable PsiFile getPsiFile(@NotNull Project project, @NotNull VirtualFile file) {
    return PsiManager.getInstance(project).findFile(file);
  }

  /**
   * Takes no read action, unlike the platform, which reads the project inside one.
   */
  public static @NotNull Project getProjectInReadAction(@NotNull PsiElement element) {
    return element.getProject();
  }

  /**
   * Whitespace at the offset is not stepped back over, unlike the platform, which uses the
   * language of the text before it.
   */
  public static @NotNull Language getLanguageAtOffset(@NotNull PsiFile file, int offset) {
    PsiElement element = file.findElementAt(offset);
    return element == null ? file.getLanguage() : element.getLanguage();
  }

  public static @NotNull Language getDialect(@NotNull PsiElement element) {
    return element.getLanguage();
  }

  public static boolean hasErrorElementChild(@NotNull PsiElement element) {
    for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof PsiErrorElement) return true;
    return false;
  }

  public static void ensureValid(@NotNull PsiElement element) {
    if (!element.isValid()) throw new PsiInvalidElementAccessException(element);
  }

  public static PsiElement @NotNull [] toPsiElementArray(@NotNull Collection<? extends PsiElement> collection) {
    return collection.toArray(PsiElement.EMPTY_ARRAY);
  }

  public static PsiFile @NotNull [] toPsiFileArray(@NotNull Collection<? extends PsiFile> collection) {
    return collection.toArray(PsiFile.EMPTY_ARRAY);
  }

  public static @NotNull String getName(@Nullable PsiElement element) {
    String name = element instanceof PsiNamedElement named ? named.getName() : null;
    return name == null ? "" : name;
  }
}
