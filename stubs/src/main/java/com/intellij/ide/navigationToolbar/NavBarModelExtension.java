// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.navigationToolbar;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the navigation bar its elements: the leaf of a context, the parent and children of an element, their texts. */
public interface NavBarModelExtension {
  @Nullable String getPresentableText(Object object);

  default @Nullable PsiElement getLeafElement(@NotNull DataContext dataContext) {
    return null;
  }

  default @Nullable PsiElement getParent(@NotNull PsiElement psiElement) {
    return null;
  }

  /** Hands each child of {@code object} to the processor; false once the processor stops. */
  default boolean processChildren(Object object, Object rootElement, @NotNull Processor<Object> processor) {
    return true;
  }
}
