// Stand-in for the host platform: only what this project calls.
package com.jetbrains.clones.languagescope.common;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterASTTokenNode;

/**
 * What the duplicate finder needs to know of a language's light tree: which nodes are noise, which tokens are compared
 * without their text, where runs of children are compared, what is not reported, and how much a node weighs. The
 * duplicate finder itself is not rebuilt.
 */
public abstract class CommonDuplicateScope {
  private IndexConfiguration myIndexConfiguration = new IndexConfiguration();

  public abstract String getLanguageName();

  public abstract boolean isNoise(LighterAST ast, LighterASTNode node);

  public abstract boolean isAnonymized(LighterAST ast, LighterASTTokenNode node);

  public abstract boolean shouldAnalyzeChildSubsequences(LighterAST ast, LighterASTNode parent);

  public abstract boolean isIgnoredAsDuplicate(LighterAST ast, LighterASTNode node);

  public abstract int weightOf(LighterAST ast, LighterASTNode node);

  public IndexConfiguration getIndexConfiguration() { return myIndexConfiguration; }

  public void setIndexConfiguration(IndexConfiguration configuration) { myIndexConfiguration = configuration; }

  /** Whether literals and function names are compared without their text. */
  public static class IndexConfiguration {
    private boolean myAnonymizeLiterals;
    private boolean myAnonymizeFunctions;

    public boolean getAnonymizeLiterals() { return myAnonymizeLiterals; }

    public void setAnonymizeLiterals(boolean anonymize) { myAnonymizeLiterals = anonymize; }

    public boolean getAnonymizeFunctions() { return myAnonymizeFunctions; }

    public void setAnonymizeFunctions(boolean anonymize) { myAnonymizeFunctions = anonymize; }
  }
}
