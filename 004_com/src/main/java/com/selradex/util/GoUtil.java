package com.selradex.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers of the Go part about where code lives: its module, its package path. */
public final class GoUtil {
  private GoUtil() {
  }

  /** The module that holds the element's file, or null outside every module. */
  @Nullable
  public static Module module(@NotNull PsiElement element) {
    return ModuleUtilCore.findModuleForPsiElement(element);
  }

  /** Whether the text is a Go identifier: a letter or underscore, then letters, digits and underscores. */
  public static boolean isValidGoIdentifier(@NotNull String text) {
    if (text.isEmpty() || !(Character.isLetter(text.codePointAt(0)) || text.charAt(0) == '_')) return false;
    return text.codePoints().allMatch(c -> Character.isLetterOrDigit(c) || c == '_');
  }
}
