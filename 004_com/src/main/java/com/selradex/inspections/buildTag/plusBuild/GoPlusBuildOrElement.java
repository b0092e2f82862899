package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/** In a "+build" constraint, options separated by spaces. */
public final class GoPlusBuildOrElement extends GoPlusBuildElement {
  public GoPlusBuildOrElement(@NotNull ASTNode node) {
    super(node);
  }
}
