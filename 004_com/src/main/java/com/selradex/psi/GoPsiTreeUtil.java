package com.selradex.psi;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tree walks over the Go tree. */
public final class GoPsiTreeUtil {
  private GoPsiTreeUtil() {
  }

  /** A traverser over the PSI of Go files; give it a root with withRoot. */
  @NotNull
  public static SyntaxTraverser<PsiElement> goTraverser() {
    return SyntaxTraverser.psiTraverser();
  }

  /**
   * The nearest parent (the element itself too when not strict) that meets the condition; null when
   * an element of one of the stop classes or the file comes first.
   */
  @Nullable
  public static PsiElement findFirstParent(@Nullable PsiElement element, boolean strict, @NotNull Condition<? super PsiElement> condition,
                                           @NotNull Class<?>... stopAt) {
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (condition.value(e)) return e;
      if (isInstance(e, stopAt)) return null;
    }
    return null;
  }

  /**
   * The farthest parent (the element itself too when not strict) that meets the condition, looking up
   * to the first element of one of the stop classes or the file.
   */
  @Nullable
  public static PsiElement findTopmostParent(@Nullable PsiElement element, boolean strict, @NotNull Condition<? super PsiElement> condition,
                                             @NotNull Class<?>... stopAt) {
    PsiElement result = null;
    for (PsiElement e = strict && element != null ? element.getParent() : element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (condition.value(e)) result = e;
      if (isInstance(e, stopAt)) break;
    }
    return result;
  }

  /** The number of levels of the tree under the element: 1 for a leaf. */
  public static int getMaxDepth(@NotNull PsiElement element) {
    int max = 0;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      max = Math.max(max, getMaxDepth(child));
    }
    return max + 1;
  }

  @Nullable
  public static <T extends PsiElement> T getPrevSiblingOfTypeSafe(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return PsiTreeUtil.getPrevSiblingOfTypeSafe(element, aClass);
  }

  private static boolean isInstance(@NotNull PsiElement element, @NotNull Class<?>[] classes) {
    for (Class<?> aClass : classes) {
      if (aClass.isInstance(element)) return true;
    }
    return false;
  }
}
