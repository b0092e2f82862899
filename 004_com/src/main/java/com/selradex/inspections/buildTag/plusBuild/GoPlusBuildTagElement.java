/*
 * A PSI node for one build tag, whose getTagText reads empty node text as the tag "ignore" and
 * returns any other text unchanged.
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoPlusBuildTagElement extends GoPlusBuildElement {
  public GoPlusBuildTagElement(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public String getTagText() {
    String text = getText();
    return text.isEmpty() ? "ignore" : text;
  }
}
