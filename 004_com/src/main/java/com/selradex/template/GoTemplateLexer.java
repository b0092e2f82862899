package com.selradex.template;

import com.selradex.template.lexer._GoTemplateLexer;
import com.intellij.lexer.FlexAdapter;

/**
 * The Go template lexer: _GoTemplateLexer behind the host's FlexAdapter.
 */
public class GoTemplateLexer extends FlexAdapter {
  public GoTemplateLexer() {
    super(new _GoTemplateLexer());
  }
}
