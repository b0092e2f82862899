package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/** In a //go:build expression, a negation: "!tag" or "!(…)". */
public final class GoBuildNotElement extends GoBuildElement {
  public GoBuildNotElement(@NotNull ASTNode node) {
    super(node);
  }
}
