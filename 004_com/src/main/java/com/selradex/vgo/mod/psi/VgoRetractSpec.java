/*
 * One retract entry: a version range or a single version token given as an identifier, string or
 * raw string. Every getter is nullable.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface VgoRetractSpec extends PsiElement {

  @Nullable
  VgoVersionRange getVersionRange();

  @Nullable
  PsiElement getRawString();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getString();

  @Nullable
  PsiElement getVersion();

}
