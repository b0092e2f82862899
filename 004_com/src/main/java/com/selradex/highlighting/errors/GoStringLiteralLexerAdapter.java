package com.selradex.highlighting.errors;

import com.selradex.GoTypes;
import com.selradex.highlighting.GoStringLiteralLexer;
import com.selradex.psi.GoStringLiteral;

import org.jetbrains.annotations.NotNull;

/** The string lexer over the text of a string literal (with its quotes), ranges relative to the literal. */
final class GoStringLiteralLexerAdapter extends GoStringLiteralLexer {
  GoStringLiteralLexerAdapter(@NotNull GoStringLiteral literal) {
    super(literal.getText(), GoTypes.STRING);
  }
}
