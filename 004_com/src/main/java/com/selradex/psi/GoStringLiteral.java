package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A string literal; it may hold text of another language (a host of injections). */
public interface GoStringLiteral extends GoExpression, com.intellij.psi.PsiLanguageInjectionHost {
  @Nullable
  PsiElement getRawString();

  @Nullable
  PsiElement getString();

  @NotNull String getDecodedText();

  @Override
  GoStringLiteral updateText(@NotNull String text);
}
