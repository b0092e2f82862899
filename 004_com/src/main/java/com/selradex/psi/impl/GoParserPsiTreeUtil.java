/*
 * Wraps several PsiTreeUtil child and sibling lookups so that, when the caller asks for exactly
 * GoType, a parenthesized GoParType result is replaced by what GoPsiImplUtil.unwrapGoParType
 * returns for it. Other requested classes, including subtypes of GoType, pass through unchanged.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParType;
import com.selradex.psi.GoType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoParserPsiTreeUtil extends PsiTreeUtil {
  @Nullable
  public static <T extends PsiElement> T getStubChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return unwrapGoParType(PsiTreeUtil.getStubChildOfType(element, aClass), aClass);
  }

  @Nullable
  public static <T extends PsiElement> T getNextSiblingOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return unwrapGoParType(PsiTreeUtil.getNextSiblingOfType(element, aClass), aClass);
  }

  @Contract("null, _ -> null")
  @Nullable
  public static <T extends PsiElement> T getChildOfType(@Nullable PsiElement element, @NotNull Class<T> aClass) {
    return unwrapGoParType(PsiTreeUtil.getChildOfType(element, aClass), aClass);
  }

  @NotNull
  public static <T extends PsiElement> List<T> getStubChildrenOfTypeAsList(@Nullable PsiElement element, @NotNull Class<? extends T> aClass) {
    List<T> children = PsiTreeUtil.getStubChildrenOfTypeAsList(element, aClass);
    // Each child is unwrapped only for a GoType request; for any other class the list from
    // PsiTreeUtil is returned as is.
    return GoType.class.equals(aClass) ? ContainerUtil.map(children, child -> unwrapGoParType(child, aClass)) : children;
  }

  private static <T extends PsiElement> T unwrapGoParType(@Nullable T child, @NotNull Class<? extends T> aClass) {
    // The check is on the requested class rather than the child's class, so asking for GoParType
    // itself keeps the parenthesized node.
    return GoType.class.equals(aClass) && child instanceof GoParType ? aClass.cast(GoPsiImplUtil.unwrapGoParType((GoType)child)) : child;
  }
}
