package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.highlighting.GoStringLiteralLexer;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.inspections.core.GoInspectionMessageWithI18n.message;
import static com.intellij.openapi.util.text.StringUtil.isDecimalDigit;
import static com.intellij.openapi.util.text.StringUtil.isHexDigit;
import static com.intellij.openapi.util.text.StringUtil.isOctalDigit;
import static com.intellij.psi.StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
import static com.intellij.psi.StringEscapesTokenTypes.INVALID_UNICODE_ESCAPE_TOKEN;
import static com.intellij.psi.StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;

public class GoStringLiteralSpecChecker extends GoSpecCheckerBase {
  public GoStringLiteralSpecChecker(@NotNull GoAnnotationHolder holder) { super(holder); }

  @Override
  public void visitStringLiteral(@NotNull GoStringLiteral literal) {
    if (literal.getRawString() != null) {
      return; //raw strings don't allow any escaping
    }
    if (isNewLineInString(literal)) {
      myHolder.newErrorAnnotation(literal, message("go.error.annotator.new.line.in.string")).create();
      return;
    }
    if (!literal.textContains('\\')) {
      return; // no escape sequences to check
    }

    List<Pair<TextRange, GoInspectionMessage>> problems = findProblems(new GoStringLiteralLexerAdapter(literal));
    for (Pair<TextRange, GoInspectionMessage> problem : problems) {
      createErrorAnnotation(literal, problem.getFirst(), problem.getSecond());
    }
  }

  private static boolean isNewLineInString(@NotNull GoStringLiteral literal) {
    int length = literal.getTextLength();
    if (length == 1) return true;

    CharSequence chars = getChars(literal);
    if (!chars.isEmpty() && chars.charAt(chars.length() - 1) != '\"') return true;
    //check for `"\"`
    return length == 3 && literal.textMatches("\"\\\"");
  }

  @NotNull
  @SuppressWarnings("ConstantConditions")
  public static List<Pair<TextRange, GoInspectionMessage>> findProblems(@NotNull GoStringLiteralLexer lexer) {
    List<Pair<TextRange, GoInspectionMessage>> problems = new ArrayList<>();
    while (lexer.getTokenType() != null) {
      IElementType tokenType = lexer.getTokenType();
      if (tokenType == INVALID_UNICODE_ESCAPE_TOKEN) {
        problems.add(Pair.create(lexer.getTokenRange(), invalidEscapeSequenceMessage(lexer.getTokenText())));
      }
      else if (tokenType == INVALID_CHARACTER_ESCAPE_TOKEN) {
        String tokenText = lexer.getTokenText();
        if (tokenText.startsWith("\\") && containsDigitsOnly(tokenText.substring(1))) {
          problems.add(Pair.create(lexer.getTokenRange(), message("go.error.annotator.bad.octal.escape")));
        }
        else {
          problems.add(Pair.create(lexer.getTokenRange(), message("go.error.annotator.invalid.escape.sequence")));
        }
      }
      else if (tokenType == VALID_STRING_ESCAPE_TOKEN) {
        GoInspectionMessage problem = checkEscapeSequence(lexer.getTokenText(), false, false);
        if (problem != null) {
          problems.add(Pair.create(lexer.getTokenRange(), problem));
        }
      }
      lexer.advance();
      ProgressManager.checkCanceled();
    }
    return problems;
  }

  @NotNull
  private static CharSequence getChars(@NotNull GoStringLiteral literal) {
    //noinspection ConstantConditions
    return Optional.of(literal)
                   .map(GoStringLiteral::getString)
                   .map(s -> ObjectUtils.tryCast(s, LeafPsiElement.class))
                   .map(LeafElement::getChars)
                   .orElse("");
  }

  @NotNull
  private static GoInspectionMessage invalidEscapeSequenceMessage(@NotNull String tokenText) {
    if (tokenText.startsWith("\\x")) return message("go.error.annotator.invalid.hex.escape.sequence.syntax");
    if (tokenText.startsWith("\\u")) return message("go.error.annotator.invalid.unicode.escape.sequence.syntax");
    if (tokenText.startsWith("\\U")) return message("go.error.annotator.invalid.long.unicode.escape.sequence.syntax");
    return message("go.error.annotator.invalid.escape.sequence");
  }

  @Nullable
  public static GoInspectionMessage checkEscapeSequence(@NotNull String text, boolean fullCheck, boolean isRune) {
    assert text.startsWith("\\");
    if (fullCheck && text.startsWith("\\x")) {
      if (text.length() == 4 && containsHexDigitsOnly(text.substring(2))) return null;
      return message("go.error.annotator.invalid.hex.escape.sequence.syntax");
    }
    else if (text.startsWith("\\u")) {
      String codePoint = text.substring(2);
      if (fullCheck && (codePoint.length() != 4 || !containsHexDigitsOnly(codePoint))) {
        return message("go.error.annotator.invalid.unicode.escape.sequence.syntax");
      }
      assert codePoint.length() == 4;
      if (isSurrogateCodePoint(codePoint)) return message("go.error.annotator.invalid.unicode.code.point");
      return null;
    }
    else if (text.startsWith("\\U")) {
      String codePoint = text.substring(2);
      if (fullCheck && (codePoint.length() != 8 || !containsHexDigitsOnly(codePoint))) {
        return message("go.error.annotator.invalid.long.unicode.escape.sequence.syntax");
      }
      assert codePoint.length() == 8;
      if (codePoint.startsWith("0000") && isSurrogateCodePoint(codePoint.substring(4))) {
        return message("go.error.annotator.invalid.unicode.code.point");
      }
      if (!codePoint.startsWith("000") && Long.parseLong(codePoint, 16) > 0x10FFFF) {
        return message("go.error.annotator.invalid.unicode.code.point");
      }
      return null;
    }
    else if (text.length() > 1 && isDecimalDigit(text.charAt(1))) {
      char firstDigit = text.charAt(1);
      if (text.length() == 4 && '0' <= firstDigit && firstDigit <= '3' && containsOctalDigitsOnly(text.substring(2))) {
        return null;
      }
      return message("go.error.annotator.bad.octal.escape");
    }
    else if (fullCheck) {
      return !isValidSingleCharEscape(text, isRune) ? message("go.error.annotator.invalid.escape.sequence") : null;
    }
    else {
      return text.equals(isRune ? "\\\"" : "\\\'") ? message("go.error.annotator.invalid.escape.sequence") : null;
    }
  }

  private static boolean isSurrogateCodePoint(@NotNull String codePoint) {
    assert codePoint.length() == 4;
    char c0 = codePoint.charAt(0);
    char c1 = codePoint.charAt(1);
    return (c0 == 'd' || c0 == 'D') && (c1 == '8' || c1 == '9' || 'a' <= c1 && c1 <= 'f' || 'A' <= c1 && c1 <= 'F');
  }

  private static boolean containsHexDigitsOnly(@NotNull String s) {
    for (int i = 0; i < s.length(); i++) {
      if (!isHexDigit(s.charAt(i))) return false;
    }
    return true;
  }

  private static boolean containsDigitsOnly(@NotNull String s) {
    for (int i = 0; i < s.length(); i++) {
      if (!isDecimalDigit(s.charAt(i))) return false;
    }
    return true;
  }

  private static boolean containsOctalDigitsOnly(@NotNull String s) {
    for (int i = 0; i < s.length(); i++) {
      if (!isOctalDigit(s.charAt(i))) return false;
    }
    return true;
  }

  private static boolean isValidSingleCharEscape(@NotNull String text, boolean isRune) {
    assert text.startsWith("\\");
    if (text.length() != 2) return false;

    char c = text.charAt(1);
    return c == 'a' || c == 'b' || c == 'f' || c == 'n' || c == 'r' || c == 't' || c == 'v' || c == '\\' || (isRune ? c == '\'' : c == '"');
  }

  private void createErrorAnnotation(@NotNull GoStringLiteral literal, @NotNull TextRange range, @NotNull GoInspectionMessage message) {
    myHolder.newErrorAnnotation(range.shiftRight(literal.getTextOffset()), message).create();
  }
}
