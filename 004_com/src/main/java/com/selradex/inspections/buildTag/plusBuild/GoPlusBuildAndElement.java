package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/** In a "+build" constraint, terms joined with commas. */
public final class GoPlusBuildAndElement extends GoPlusBuildElement {
  public GoPlusBuildAndElement(@NotNull ASTNode node) {
    super(node);
  }
}
