// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Tells whether a use of a variable reads it, writes it or both. */
public abstract class ReadWriteAccessDetector {
  public static final com.intellij.openapi.extensions.ExtensionPointName<ReadWriteAccessDetector> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.readWriteAccessDetector");

  public enum Access { Read, Write, ReadWrite }

  public abstract boolean isReadWriteAccessible(@NotNull PsiElement element);

  public abstract boolean isDeclarationWriteAccess(@NotNull PsiElement element);

  public abstract @NotNull Access getReferenceAccess(@NotNull PsiElement referencedElement, @NotNull com.intellij.psi.PsiReference reference);

  public abstract @NotNull Access getExpressionAccess(@NotNull PsiElement expression);
}
