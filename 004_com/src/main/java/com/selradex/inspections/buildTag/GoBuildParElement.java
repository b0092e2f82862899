package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/** In a //go:build expression, a parenthesized expression. */
public final class GoBuildParElement extends GoBuildElement {
  public GoBuildParElement(@NotNull ASTNode node) {
    super(node);
  }
}
