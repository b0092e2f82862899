// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

/** A light node made by the syntax tree builder, which knows its own text. */
public interface LighterASTSyntaxTreeBuilderBackedNode extends LighterASTNode {
  CharSequence getText();
}
