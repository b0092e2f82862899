// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** One block of a formatting model: a range of the text, its sub-blocks, its indent and the spacing between its children. */
public interface Block {
  @NotNull TextRange getTextRange();

  @NotNull List<Block> getSubBlocks();

  @Nullable Wrap getWrap();

  @Nullable Indent getIndent();

  @Nullable Alignment getAlignment();

  /** The spacing between two adjacent children of this block; null keeps the text between them as it is. */
  @Nullable Spacing getSpacing(@Nullable Block child1, @NotNull Block child2);

  @NotNull ChildAttributes getChildAttributes(int newChildIndex);

  boolean isIncomplete();

  boolean isLeaf();
}
