// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public interface ILeafElementType {
  @NotNull ASTNode createLeafNode(@NotNull CharSequence leafText);
}
