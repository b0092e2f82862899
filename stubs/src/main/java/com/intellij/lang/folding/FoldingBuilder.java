// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finds a file's foldable regions; registered with {@code <lang.foldingBuilder language=… implementationClass=…/>}. */
public interface FoldingBuilder {
  FoldingDescriptor @NotNull [] buildFoldRegions(@NotNull ASTNode node, @NotNull Document document);

  @Nullable String getPlaceholderText(@NotNull ASTNode node);

  boolean isCollapsedByDefault(@NotNull ASTNode node);
}
