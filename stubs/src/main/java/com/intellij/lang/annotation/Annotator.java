// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Annotates elements; registered with {@code <annotator language=… implementationClass=…/>}. */
public interface Annotator {
  void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder);
}
