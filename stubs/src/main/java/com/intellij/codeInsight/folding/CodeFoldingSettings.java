// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.folding;

/** Which regions the editor folds when a file opens. */
public class CodeFoldingSettings {
  private static final CodeFoldingSettings INSTANCE = new CodeFoldingSettings();

  public boolean COLLAPSE_IMPORTS = true;

  public static CodeFoldingSettings getInstance() { return INSTANCE; }
}
