package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/** In a "+build" constraint, a negated tag, "!tag". */
public final class GoPlusBuildNotElement extends GoPlusBuildElement {
  public GoPlusBuildNotElement(@NotNull ASTNode node) {
    super(node);
  }
}
