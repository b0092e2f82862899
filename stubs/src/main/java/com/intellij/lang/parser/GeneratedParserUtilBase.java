// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.parser;

import com.intellij.lang.*;
import com.intellij.openapi.util.Key;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime of generated recursive-descent parsers: sections (markers with pin and recovery), token matching, and
 * error reports built from the tokens that were expected at the furthest position reached.
 */
public class GeneratedParserUtilBase {
  public static final int MAX_RECURSION_LEVEL = 1000;

  public static final int _NONE_ = 0x0;
  public static final int _COLLAPSE_ = 0x1;
  public static final int _LEFT_ = 0x2;
  public static final int _LEFT_INNER_ = 0x4;
  public static final int _AND_ = 0x8;
  public static final int _NOT_ = 0x10;
  public static final int _UPPER_ = 0x20;

  public static final IElementType DUMMY_BLOCK = new IElementType("DUMMY_BLOCK", Language.ANY);

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TOKEN_ADVANCER = (builder, level) -> {
    if (builder.eof()) return false;
    builder.advanceLexer();
    return true;
  };

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  public interface Hook<T> {
    @Nullable PsiBuilder.Marker run(PsiBuilder builder, @Nullable PsiBuilder.Marker marker, T param);
  }

  public static final Hook<WhitespacesAndCommentsBinder> LEFT_BINDER = (builder, marker, param) -> {
    if (marker != null) marker.setCustomEdgeTokenBinders(param, null);
    return marker;
  };

  public static final Hook<WhitespacesAndCommentsBinder> RIGHT_BINDER = (builder, marker, param) -> {
    if (marker != null) marker.setCustomEdgeTokenBinders(null, param);
    return marker;
  };

  public static final Hook<WhitespacesAndCommentsBinder[]> WS_BINDERS = (builder, marker, param) -> {
    if (marker != null) marker.setCustomEdgeTokenBinders(param[0], param[1]);
    return marker;
  };

  // ---- state

  private static final Key<ErrorState> ERROR_STATE_KEY = Key.create("GeneratedParserUtilBase.ErrorState");

  public static class ErrorState {
    Frame currentFrame;
    int predicateCount;
    boolean predicateSign = true;
    boolean suppressErrors;
    int variantPos = -1;
    final Set<String> variants = new LinkedHashSet<>();
    int lastErrorPos = -1;
    TokenSet[] extendsSets;
    PsiParser parser;

    /**
     * Creates the state on first use for any builder and keeps it as user data. In the platform,
     * the state lives in the builder that adapt_builder_ returns, and a builder that did not come
     * from there fails the cast.
     */
    public static ErrorState get(PsiBuilder builder) {
      ErrorState state = builder.getUserData(ERROR_STATE_KEY);
      if (state == null) {
        state = new ErrorState();
        builder.putUserData(ERROR_STATE_KEY, state);
      }
      return state;
    }

    public boolean typeExtends(IElementType child, IElementType parent) {
      if (child == parent) return true;
      if (extendsSets != null) {
        for (TokenSet set : extendsSets) {
          if (set.contains(child) && set.contains(parent)) return true;
        }
      }
      return false;
    }
  }

  static final class Frame {
    Frame parentFrame;
    int offset;
    int position;
    int level;
    int modifiers;
    IElementType elementType;
    String name;
    PsiBuilder.Marker leftMarker;
    List<Object[]> hooks;
  }

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser) {
    return adapt_builder_(root, builder, parser, null);
  }

  /**
   * Stores the state on the given builder and returns that same builder. The platform method
   * instead returns a new wrapping builder that carries the state and the parser.
   */
  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    state.extendsSets = extendsSets;
    state.parser = parser;
    builder.putUserData(ERROR_STATE_KEY, state);
    return builder;
  }

  // ---- simple checks

  public static boolean eof(PsiBuilder builder, int level) {
    return builder.eof();
  }

  public static int current_position_(PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.mark().error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
    if (position == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  public static boolean invalid_left_marker_guard_(PsiBuilder builder, PsiBuilder.Marker marker, String funcName) {
    return marker != null;
  }

  // ---- variants (what was expected)

  private static void addVariant(PsiBuilder builder, String text) {
    ErrorState state = ErrorState.get(builder);
    if (state.predicateCount > 0 || state.suppressErrors) return;
    int pos = builder.rawTokenIndex();
    builder.eof();
    pos = builder.rawTokenIndex();
    if (pos > state.variantPos) {
      state.variantPos = pos;
      state.variants.clear();
    }
    if (pos == state.variantPos) state.variants.add(text);
  }

  private static String variantText(IElementType token) {
    String s = token.toString();
    return s.startsWith("'") || s.startsWith("<") ? s : "'" + s + "'";
  }

  public static void addVariant(PsiBuilder builder, String text, boolean unused) {
    addVariant(builder, text);
  }

  private static String expectedMessage(PsiBuilder builder, ErrorState state, @Nullable String fallback) {
    int pos = builder.rawTokenIndex();
    String expected;
    if (state.variantPos == pos && !state.variants.isEmpty()) {
      List<String> list = new ArrayList<>(state.variants);
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < list.size(); i++) {
        if (i > 0) sb.append(i == list.size() - 1 ? " or " : ", ");
        sb.append(list.get(i));
      }
      expected = sb.toString();
    }
    else {
      expected = fallback;
    }
    String token = builder.eof() ? null : builder.getTokenText();
    if (token != null && token.isEmpty()) token = String.valueOf(builder.getTokenType());
    String got = token == null ? "unexpected end of file" : "got '" + token + "'";
    if (expected == null) return token == null ? "unexpected end of file" : "'" + token + "' unexpected";
    return expected + " expected, " + got;
  }

  // ---- tokens

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    if (nextTokenIsFast(builder, token)) {
      builder.advanceLexer();
      return true;
    }
    addVariant(builder, variantText(token));
    return false;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() == token) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeToken(PsiBuilder builder, TokenSet tokens) {
    if (tokens.contains(builder.getTokenType())) {
      builder.advanceLexer();
      return true;
    }
    for (IElementType t : tokens.getTypes()) addVariant(builder, variantText(t));
    return false;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, TokenSet tokens) {
    if (tokens.contains(builder.getTokenType())) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeToken(PsiBuilder builder, String text) {
    return consumeToken(builder, text, false);
  }

  public static boolean consumeToken(PsiBuilder builder, String text, boolean caseSensitive) {
    String tokenText = builder.eof() ? null : builder.getTokenText();
    if (tokenText != null && (caseSensitive ? tokenText.equals(text) : tokenText.equalsIgnoreCase(text))) {
      builder.advanceLexer();
      return true;
    }
    addVariant(builder, "'" + text + "'");
    return false;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, String text) {
    String tokenText = builder.eof() ? null : builder.getTokenText();
    if (text.equals(tokenText)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, false, pin, tokens);
  }

  public static boolean consumeTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, true, pin, tokens);
  }

  private static boolean consumeTokens(PsiBuilder builder, boolean smart, int pin, IElementType... tokens) {
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length; i++) {
      if (pin > 0 && i == pin) pinned = result;
      if (result || pinned) {
        boolean fast = smart && i == 0;
        if (!(fast ? consumeTokenFast(builder, tokens[i]) : consumeToken(builder, tokens[i]))) {
          result = false;
          if (pin < 0 || pinned) report_error_(builder, ErrorState.get(builder), false);
        }
      }
    }
    return pinned || result;
  }

  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    return parseTokens(builder, false, pin, tokens);
  }

  public static boolean parseTokens(PsiBuilder builder, boolean smart, int pin, IElementType... tokens) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, smart, pin, tokens);
    if (!result) marker.rollbackTo(); else marker.drop();
    return result;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType token) {
    return builder.getTokenType() == token;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType... tokens) {
    IElementType type = builder.getTokenType();
    for (IElementType t : tokens) if (t == type) return true;
    return false;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, TokenSet tokens) {
    return tokens.contains(builder.getTokenType());
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, String tokenText, boolean caseSensitive) {
    String text = builder.eof() ? null : builder.getTokenText();
    return text != null && (caseSensitive ? text.equals(tokenText) : text.equalsIgnoreCase(tokenText));
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    if (nextTokenIsFast(builder, token)) return true;
    addVariant(builder, variantText(token));
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    if (nextTokenIsFast(builder, tokens)) return true;
    if (frameName != null) addVariant(builder, frameName);
    else for (IElementType t : tokens) addVariant(builder, variantText(t));
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String tokenText) {
    if (nextTokenIsFast(builder, tokenText, false)) return true;
    addVariant(builder, "'" + tokenText + "'");
    return false;
  }

  /**
   * There is no completion mode in this stub, so this equals nextTokenIsFast. The platform version
   * also returns true while code completion runs.
   */
  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType token) {
    return nextTokenIsFast(builder, token);
  }

  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType... tokens) {
    return nextTokenIsFast(builder, tokens);
  }

  public static boolean nextTokenIsSmart(PsiBuilder builder, String tokenText) {
    return nextTokenIsFast(builder, tokenText, false);
  }

  // ---- errors

  public static boolean report_error_(PsiBuilder builder, boolean result) {
    if (!result) report_error_(builder, ErrorState.get(builder), false);
    return result;
  }

  public static void report_error_(PsiBuilder builder, ErrorState state, boolean advance) {
    reportError(builder, state, advance, state.currentFrame == null ? null : state.currentFrame.name);
  }

  private static void reportError(PsiBuilder builder, ErrorState state, boolean advance, @Nullable String expectedName) {
    if (state.predicateCount > 0 || state.suppressErrors) return;
    builder.eof();
    int pos = builder.rawTokenIndex();
    if (state.lastErrorPos >= pos) return;
    String message = expectedMessage(builder, state, expectedName);
    if (advance && !builder.eof()) {
      PsiBuilder.Marker m = builder.mark();
      builder.advanceLexer();
      m.error(message);
    }
    else {
      builder.error(message);
    }
    state.lastErrorPos = pos;
  }

  // ---- sections

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, @Nullable IElementType elementType, boolean result) {
    if (marker == null) return;
    if (result) {
      if (elementType != null) marker.done(elementType);
      else marker.drop();
    }
    else {
      marker.rollbackTo();
    }
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType elementType, String frameName) {
    PsiBuilder.Marker marker = builder.mark();
    ErrorState state = ErrorState.get(builder);
    Frame frame = new Frame();
    frame.parentFrame = state.currentFrame;
    frame.offset = builder.getCurrentOffset();
    frame.position = builder.rawTokenIndex();
    frame.level = level;
    frame.modifiers = modifiers;
    frame.elementType = elementType;
    frame.name = frameName;
    if ((modifiers & (_LEFT_ | _LEFT_INNER_)) != 0) {
      LighterASTNode left = builder.getLatestDoneMarker();
      if (left instanceof PsiBuilder.Marker leftMarker) frame.leftMarker = leftMarker;
    }
    state.currentFrame = frame;
    if ((modifiers & _AND_) != 0) {
      state.predicateCount++;
    }
    else if ((modifiers & _NOT_) != 0) {
      state.predicateSign = state.predicateCount != 0 && !state.predicateSign;
      state.predicateCount++;
    }
    return marker;
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned, @Nullable Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, @Nullable IElementType elementType,
                                   boolean result, boolean pinned, @Nullable Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    if (frame == null || frame.level != level) {
      throw new IllegalStateException("unbalanced parser sections at level " + level);
    }
    state.currentFrame = frame.parentFrame;
    if (elementType == null) elementType = frame.elementType;

    if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
      if (marker != null) marker.rollbackTo();
      state.predicateCount--;
      if ((frame.modifiers & _NOT_) != 0) state.predicateSign = !state.predicateSign;
      return;
    }

    // a named section that matched nothing is expected as a whole, not by its first tokens
    if (!result && !pinned && frame.name != null && state.predicateCount == 0) {
      builder.eof();
      if (builder.rawTokenIndex() == frame.position && state.variantPos == frame.position) {
        state.variants.clear();
        state.variants.add(frame.name);
      }
    }

    if (result || pinned) {
      if (eatMore != null && state.predicateCount == 0 && !builder.eof() && eatMore.parse(builder, level + 1)) {
        // tokens the section should have taken: report them and keep them in an error element
        String message = expectedMessage(builder, state, null);
        PsiBuilder.Marker error = builder.mark();
        state.suppressErrors = true;
        try {
          while (!builder.eof() && eatMore.parse(builder, level + 1)) builder.advanceLexer();
        }
        finally {
          state.suppressErrors = false;
        }
        error.error(message);
        state.lastErrorPos = builder.rawTokenIndex();
      }
      else if (!result && state.predicateCount == 0) {
        reportError(builder, state, false, frame.name);
      }
    }

    if (marker == null) return;
    if (!(result || pinned)) {
      marker.rollbackTo();
      if (eatMore != null && state.predicateCount == 0 && !state.suppressErrors && !builder.eof() && eatMore.parse(builder, level + 1)) {
        // the section failed where recovery applies: the tokens up to where it may stop go into an error element
        String message = expectedMessage(builder, state, frame.name);
        PsiBuilder.Marker error = builder.mark();
        state.suppressErrors = true;
        try {
          while (!builder.eof() && eatMore.parse(builder, level + 1)) builder.advanceLexer();
        }
        finally {
          state.suppressErrors = false;
        }
        error.error(message);
        state.lastErrorPos = builder.rawTokenIndex();
      }
      return;
    }
    if (elementType == null) {
      marker.drop();
      runHooks(builder, frame, null);
      return;
    }
    if ((frame.modifiers & _COLLAPSE_) != 0) {
      LighterASTNode last = builder.getLatestDoneMarker();
      if (last instanceof PsiBuilder.Marker lastMarker && last != marker && last.getStartOffset() == frame.offset
          && last.getEndOffset() == builder.getCurrentOffset() && state.typeExtends(last.getTokenType(), elementType)) {
        elementType = last.getTokenType();
        lastMarker.drop();
      }
    }
    PsiBuilder.Marker done;
    if ((frame.modifiers & _LEFT_INNER_) != 0 && frame.leftMarker != null) {
      marker.done(elementType);
      IElementType leftType = ((LighterASTNode)frame.leftMarker).getTokenType();
      frame.leftMarker.precede().done(leftType);
      frame.leftMarker.drop();
      done = marker;
    }
    else if ((frame.modifiers & _LEFT_) != 0 && frame.leftMarker != null) {
      marker.drop();
      done = frame.leftMarker.precede();
      done.done(elementType);
    }
    else {
      if (frame.level == 0) builder.eof();
      marker.done(elementType);
      done = marker;
    }
    runHooks(builder, frame, done);
  }

  @SuppressWarnings("unchecked")
  private static void runHooks(PsiBuilder builder, Frame frame, PsiBuilder.Marker marker) {
    if (frame.hooks == null) return;
    for (Object[] h : frame.hooks) {
      marker = ((Hook<Object>)h[0]).run(builder, marker, h[1]);
    }
  }

  public static <T> void register_hook_(PsiBuilder builder, Hook<T> hook, T param) {
    Frame frame = ErrorState.get(builder).currentFrame;
    if (frame == null) return;
    if (frame.hooks == null) frame.hooks = new ArrayList<>();
    frame.hooks.add(new Object[]{hook, param});
  }

  @SafeVarargs
  public static <T> void register_hook_(PsiBuilder builder, Hook<T[]> hook, T... param) {
    Frame frame = ErrorState.get(builder).currentFrame;
    if (frame == null) return;
    if (frame.hooks == null) frame.hooks = new ArrayList<>();
    frame.hooks.add(new Object[]{hook, param});
  }

  /** Parses until eof with the given rule, collecting what does not parse into error elements. */
  public static boolean parseAsTree(ErrorState state, PsiBuilder builder, int level, IElementType chunkType, boolean checkBraces,
                                    Parser parser, Parser eatMoreCondition) {
    // The state and checkBraces are ignored here. All tokens go into one chunk that ends at the
    // first failed parse, and no error element is made. The platform method matches braces when
    // checkBraces is set and goes on past what fails to parse.
    PsiBuilder.Marker marker = builder.mark();
    while (!builder.eof() && eatMoreCondition.parse(builder, level + 1)) {
      if (!parser.parse(builder, level + 1)) break;
    }
    marker.done(chunkType);
    return true;
  }

  public static TokenSet create_token_set_(IElementType... tokenTypes) {
    return TokenSet.create(tokenTypes);
  }

  public static boolean isWhitespaceOrComment(PsiBuilder builder, IElementType type) {
    // Only TokenType.WHITE_SPACE counts here. The platform method also treats the language's
    // comment tokens as whitespace or comment.
    return type == TokenType.WHITE_SPACE;
  }
}
