package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/** In a //go:build expression, a build tag, e.g. "linux". */
public final class GoBuildTagElement extends GoBuildElement {
  public GoBuildTagElement(@NotNull ASTNode node) {
    super(node);
  }
}
