// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.Nullable;

/** A block made for one node of the syntax tree. */
public interface ASTBlock extends Block {
  @Nullable ASTNode getNode();
}
