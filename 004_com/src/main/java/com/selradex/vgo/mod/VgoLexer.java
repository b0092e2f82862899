package com.selradex.vgo.mod;

import com.selradex.vgo.mod.lexer._VgoLexer;
import com.intellij.lexer.FlexAdapter;

/**
 * The go.mod / go.work lexer: the generated _VgoLexer behind the host's FlexAdapter.
 */
public class VgoLexer extends FlexAdapter {
  public VgoLexer() {
    super(new _VgoLexer());
  }
}
