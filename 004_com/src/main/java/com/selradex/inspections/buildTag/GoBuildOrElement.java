package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/** In a //go:build expression, operands joined with "||". */
public final class GoBuildOrElement extends GoBuildElement {
  public GoBuildOrElement(@NotNull ASTNode node) {
    super(node);
  }
}
