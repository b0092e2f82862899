// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.util.CharTable;
import org.jetbrains.annotations.NotNull;

public interface FileASTNode extends ASTNode {
  @NotNull CharTable getCharTable();

  boolean isParsed();

  @NotNull LighterAST getLighterAST();
}
