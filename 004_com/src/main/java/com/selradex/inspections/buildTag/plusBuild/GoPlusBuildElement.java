/*
 * Common base for the PSI nodes of a parsed "+build" constraint; the AND, NOT and OR element
 * classes extend it and only wrap their node.
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/** A node of a "+build" constraint. */
public abstract class GoPlusBuildElement extends ASTWrapperPsiElement {
  protected GoPlusBuildElement(@NotNull ASTNode node) {
    super(node);
  }
}
