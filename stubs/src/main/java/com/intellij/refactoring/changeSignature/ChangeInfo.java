// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.changeSignature;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** What a change signature refactoring changes in a method. */
public interface ChangeInfo {
  ParameterInfo @NotNull [] getNewParameters();

  boolean isParameterSetOrOrderChanged();

  boolean isParameterTypesChanged();

  boolean isParameterNamesChanged();

  boolean isGenerateDelegate();

  boolean isNameChanged();

  PsiElement getMethod();

  boolean isReturnTypeChanged();

  String getNewName();

  Language getLanguage();
}
