/*
 * Common base of the //go:build expression node classes, which wrap their AST node and add
 * nothing.
 */
package com.selradex.inspections.buildTag;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/** A node of a //go:build expression. */
public abstract class GoBuildElement extends ASTWrapperPsiElement {
  protected GoBuildElement(@NotNull ASTNode node) {
    super(node);
  }
}
