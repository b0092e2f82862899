/*
 * Builds the syntax tree for a line-oriented directive file whose directive keywords match Go's
 * go.mod and go.work formats. Control runs from parseLight into modFile, which loops over
 * topLevelStatement. Each statement is either a blank line or one directive chosen by its leading
 * keyword. Most directives take either a single spec or a parenthesised block of specs separated
 * by LINE_BREAK tokens. The only shared state is the PsiBuilder and the nesting level l, which
 * each rule raises by one and checks with recursion_guard_. Pins commit a rule once its first
 * element matches, and recovery predicates skip ahead to a line break, a directive keyword or a
 * closing bracket so parsing can resume after a malformed spec.
 */
package com.selradex.vgo.mod.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

import static com.selradex.vgo.mod.parser.VgoParserUtil.*;
import static com.selradex.vgo.mod.psi.VgoTypes.*;

/**
 * Holds no fields. The grammar rules are static methods that share only the builder and the level
 * passed to them, and the two instance methods are the parser entry points.
 */
public class VgoParser implements PsiParser, LightPsiParser {

  /**
   * Builds the tree through parseLight and only then asks the builder for it, so the root marker
   * that parseLight closes is already done when getTreeBuilt runs.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // Everything below uses the builder returned here in place of the one passed in. The rule
    // methods depend on the error and frame state that adapt_builder_ attaches, so the
    // reassignment must stay ahead of the first section.
    b = adapt_builder_(t, b, this, null);
    // Opens the level-0 root section. The element type t is supplied only when this marker is
    // closed.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    r = parse_root_(t, b);
    // Exiting with pinned set to true and TRUE_CONDITION as the recovery keeps the root even if
    // modFile stops early. The always-true predicate swallows any tokens that remain, so the
    // finished tree covers the whole input.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    // The instance overload starts the rule chain at level 0. Because it is protected and
    // non-static, a subclass can override it while the grammar rules stay static.
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    // The whole file is one modFile, and l + 1 keeps the level count in step with every other rule
    // call.
    return modFile(b, l + 1);
  }

  /* ********************************************************** */
  // moduleDirective | requireDirective | goVersionDirective | toolchainDirective |
  //               useDirective | replaceDirective | excludeDirective |
  //               retractDirective | goDebugDirective | toolDirective | ignoreDirective
  static boolean directive(PsiBuilder b, int l) {
    // Each directive rule first checks its own keyword with nextTokenIs and returns false without
    // consuming anything when that keyword is absent, so this chain finds the single rule whose
    // keyword comes next. Once a keyword matches, that rule's pin makes it return true even if the
    // rest of the line is malformed, so no later alternative is tried. When no keyword matches, r
    // stays false and topLevelStatement handles the error and the skipping.
    if (!recursion_guard_(b, l, "directive")) return false;
    boolean r;
    r = moduleDirective(b, l + 1);
    if (!r) r = requireDirective(b, l + 1);
    if (!r) r = goVersionDirective(b, l + 1);
    if (!r) r = toolchainDirective(b, l + 1);
    if (!r) r = useDirective(b, l + 1);
    if (!r) r = replaceDirective(b, l + 1);
    if (!r) r = excludeDirective(b, l + 1);
    if (!r) r = retractDirective(b, l + 1);
    if (!r) r = goDebugDirective(b, l + 1);
    if (!r) r = toolDirective(b, l + 1);
    if (!r) r = ignoreDirective(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // 'go' | 'module' | 'require' | 'replace' | 'exclude' | 'retract' | 'use' | 'toolchain' | 'godebug' | 'tool' | 'ignore'
  static boolean directiveKeyword(PsiBuilder b, int l) {
    // Called only as the inner test of negative lookaheads (_NOT_ sections) in the spec and
    // recovery rules, so any keyword it consumes is rolled back afterwards. A keyword left out of
    // this list is neither treated as the end of a spec list nor as a stop for recovery.
    if (!recursion_guard_(b, l, "directiveKeyword")) return false;
    boolean r;
    r = consumeToken(b, GO);
    if (!r) r = consumeToken(b, MODULE);
    if (!r) r = consumeToken(b, REQUIRE);
    if (!r) r = consumeToken(b, REPLACE);
    if (!r) r = consumeToken(b, EXCLUDE);
    if (!r) r = consumeToken(b, RETRACT);
    if (!r) r = consumeToken(b, USE);
    if (!r) r = consumeToken(b, TOOLCHAIN);
    if (!r) r = consumeToken(b, GODEBUG);
    if (!r) r = consumeToken(b, TOOL);
    if (!r) r = consumeToken(b, IGNORE);
    return r;
  }

  /* ********************************************************** */
  // EXCLUDE excludeDirective_1
  public static boolean excludeDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeDirective")) return false;
    // Cheap first-token check. Without EXCLUDE next, the rule fails before opening any marker,
    // which is what lets directive try its alternatives one after another.
    if (!nextTokenIs(b, EXCLUDE)) return false;
    boolean r, p;
    // The EXCLUDE_DIRECTIVE marker wraps the keyword and everything that excludeDirective_1
    // parses.
    Marker m = enter_section_(b, l, _NONE_, EXCLUDE_DIRECTIVE, null);
    r = consumeToken(b, EXCLUDE);
    // Pins on the keyword. From here on the rule reports success through r || p even if
    // excludeDirective_1 fails, and exit_section_ keeps the marker with an error instead of
    // rolling the keyword back.
    p = r; // pin = 1
    r = r && excludeDirective_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LPAREN excludeDirective_1_0_1 excludeDirective_1_0_2 RPAREN | excludeSpec
  private static boolean excludeDirective_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeDirective_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesised form is tried first. It fails without consuming only when the next token
    // is not LPAREN, and in that case a single excludeSpec on the same line is parsed instead. For
    // example, "exclude (" commits to the block, while "exclude a v1" falls through to
    // excludeSpec.
    r = excludeDirective_1_0(b, l + 1);
    if (!r) r = excludeSpec(b, l + 1);
    // This is a plain section, so if neither form matches its marker is rolled back and only
    // excludeDirective's pin keeps the keyword.
    exit_section_(b, m, null, r);
    return r;
  }

  // LPAREN excludeDirective_1_0_1 excludeDirective_1_0_2 RPAREN
  private static boolean excludeDirective_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeDirective_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Once LPAREN is consumed p is true, so each following element is still attempted even when an
    // earlier one failed. r only records whether all of them matched, report_error_ flags the
    // element that failed, and the RPAREN check is reached in every case.
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, excludeDirective_1_0_1(b, l + 1));
    r = p && report_error_(b, excludeDirective_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lineBreak?
  private static boolean excludeDirective_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeDirective_1_0_1")) return false;
    // The optional newline after LPAREN lets the first spec sit on the next line. Its result is
    // ignored, so a spec written directly after "(" also passes.
    lineBreak(b, l + 1);
    return true;
  }

  // excludeSpecs?
  private static boolean excludeDirective_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeDirective_1_0_2")) return false;
    // The list is optional here, so an empty block passes at this level, even though excludeSpecs
    // itself needs at least one spec.
    excludeSpecs(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(directiveKeyword | RPAREN) moduleSpec
  static boolean excludeSpec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeSpec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Negative lookahead: a spec may not start at a directive keyword or at RPAREN. This is how a
    // block ends at its closing paren, and how a block with a missing paren gives way to the next
    // directive.
    r = excludeSpec_0(b, l + 1);
    // The pin sits on a lookahead that consumes nothing, so any other starting token commits to a
    // spec. If moduleSpec then fails, the rule still returns true with an error, and
    // skipUntilLineBreak skips the rest of that line.
    p = r; // pin = 1
    r = r && moduleSpec(b, l + 1);
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreak);
    return r || p;
  }

  // !(directiveKeyword | RPAREN)
  private static boolean excludeSpec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeSpec_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section rolls back whatever the inner test consumed, and r is that test's
    // negation. The method therefore only reports whether a directive keyword or RPAREN is next,
    // without moving the builder.
    r = !excludeSpec_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | RPAREN
  private static boolean excludeSpec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeSpec_0_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = consumeToken(b, RPAREN);
    return r;
  }

  /* ********************************************************** */
  // excludeSpec (lineBreak excludeSpec)* lineBreak
  static boolean excludeSpecs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeSpecs")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // One spec is required before the pin. The loop then takes "newline spec" pairs, and a final
    // lineBreak must close the list. For "a v1\nb v2\n)": a v1 is parsed here, the loop takes "\nb
    // v2", and the next round finds a newline followed by RPAREN, so it rolls back and the closing
    // lineBreak below consumes that newline.
    r = excludeSpec(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, excludeSpecs_1(b, l + 1));
    r = p && lineBreak(b, l + 1) && r;
    // Recovery for a broken list stops at a directive keyword, RPAREN or RBRACK. Skipping
    // therefore never passes the block's closing paren or the start of the next directive.
    exit_section_(b, l, m, r, p, VgoParser::skipUntilNextDirectiveOrClosingBracket);
    return r || p;
  }

  // (lineBreak excludeSpec)*
  private static boolean excludeSpecs_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeSpecs_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!excludeSpecs_1_0(b, l + 1)) break;
      // Ends the loop when a round consumed no tokens, so a round that succeeds on empty input
      // cannot repeat forever. c then moves to the new position for the next round.
      if (!empty_element_parsed_guard_(b, "excludeSpecs_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lineBreak excludeSpec
  private static boolean excludeSpecs_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "excludeSpecs_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain section: when the newline is not followed by a spec, the section fails and rolls back,
    // which leaves the newline for the caller's closing lineBreak.
    r = lineBreak(b, l + 1);
    r = r && excludeSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GODEBUG goDebugDirective_1
  public static boolean goDebugDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goDebugDirective")) return false;
    // Has the same shape as excludeDirective, with GODEBUG as the keyword and key=value pairs in
    // place of module specs.
    if (!nextTokenIs(b, GODEBUG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GO_DEBUG_DIRECTIVE, null);
    r = consumeToken(b, GODEBUG);
    p = r; // pin = 1
    r = r && goDebugDirective_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LPAREN goDebugDirective_1_0_1 goDebugDirective_1_0_2 RPAREN | keyValue
  private static boolean goDebugDirective_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goDebugDirective_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = goDebugDirective_1_0(b, l + 1);
    // The single-line form is one keyValue. Because keyValue has no first-token check, any token
    // after GODEBUG other than LPAREN, RPAREN or a directive keyword is parsed as the start of a
    // pair.
    if (!r) r = keyValue(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LPAREN goDebugDirective_1_0_1 goDebugDirective_1_0_2 RPAREN
  private static boolean goDebugDirective_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goDebugDirective_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Mirrors the exclude block: after LPAREN, the optional newline, the optional keyValues and
    // the RPAREN are all attempted, and each failure is reported without undoing the LPAREN.
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, goDebugDirective_1_0_1(b, l + 1));
    r = p && report_error_(b, goDebugDirective_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lineBreak?
  private static boolean goDebugDirective_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goDebugDirective_1_0_1")) return false;
    lineBreak(b, l + 1);
    return true;
  }

  // keyValues?
  private static boolean goDebugDirective_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goDebugDirective_1_0_2")) return false;
    // The result is ignored, so "godebug (\n)" with no pairs is accepted here.
    keyValues(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GO_VERSION
  static boolean goVersion(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goVersion")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Matches exactly one GO_VERSION token. The marker has no element type, so the token stays a
    // direct child of GO_VERSION_DIRECTIVE, and skipUntilLineBreak handles whatever else is on the
    // line.
    r = consumeToken(b, GO_VERSION);
    exit_section_(b, l, m, r, false, VgoParser::skipUntilLineBreak);
    return r;
  }

  /* ********************************************************** */
  // GO goVersion // pin = 1
  public static boolean goVersionDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goVersionDirective")) return false;
    // Only reached when GO is next, which keeps directive's alternatives cheap to try.
    if (!nextTokenIs(b, GO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, GO_VERSION_DIRECTIVE, null);
    r = consumeToken(b, GO);
    // Because of the pin, a bare "go" line still yields a GO_VERSION_DIRECTIVE element, with an
    // error where the version should be.
    p = r; // pin = 1
    r = r && goVersion(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // STRING | RAW_STRING | IDENTIFIER
  static boolean identifierOrString(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identifierOrString")) return false;
    boolean r;
    // Consumes one token of three kinds without a marker. Module paths, versions, replacement
    // targets and file paths all pass through here, so changing the accepted kinds changes every
    // one of them.
    r = consumeToken(b, STRING);
    if (!r) r = consumeToken(b, RAW_STRING);
    if (!r) r = consumeToken(b, IDENTIFIER);
    return r;
  }

  /* ********************************************************** */
  // IGNORE ignoreDirective_1 // pin = 1
  public static boolean ignoreDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreDirective")) return false;
    // Has the same shape as excludeDirective, but each entry is a relative file path rather than a
    // module spec.
    if (!nextTokenIs(b, IGNORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, IGNORE_DIRECTIVE, null);
    r = consumeToken(b, IGNORE);
    p = r; // pin = 1
    r = r && ignoreDirective_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LPAREN ignoreDirective_1_0_1 ignoreDirective_1_0_2 RPAREN | ignoreSpec
  private static boolean ignoreDirective_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreDirective_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The LPAREN block is tried first, and a single ignoreSpec is used when no LPAREN follows.
    r = ignoreDirective_1_0(b, l + 1);
    if (!r) r = ignoreSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LPAREN ignoreDirective_1_0_1 ignoreDirective_1_0_2 RPAREN
  private static boolean ignoreDirective_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreDirective_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Block form: once LPAREN is consumed, the optional newline, the optional ignoreSpecs and the
    // RPAREN are all attempted, and failures are reported rather than undoing the LPAREN.
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, ignoreDirective_1_0_1(b, l + 1));
    r = p && report_error_(b, ignoreDirective_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lineBreak?
  private static boolean ignoreDirective_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreDirective_1_0_1")) return false;
    lineBreak(b, l + 1);
    return true;
  }

  // ignoreSpecs?
  private static boolean ignoreDirective_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreDirective_1_0_2")) return false;
    ignoreSpecs(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(directiveKeyword | RPAREN) relativeFilePath
  static boolean ignoreSpec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreSpec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Uses the same keyword-or-RPAREN lookahead as the other specs, so the pin commits on any
    // other token.
    r = ignoreSpec_0(b, l + 1);
    p = r; // pin = 1
    // The path is wrapped in its own RELATIVE_FILE_PATH element by relativeFilePath.
    r = r && relativeFilePath(b, l + 1);
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreak);
    return r || p;
  }

  // !(directiveKeyword | RPAREN)
  private static boolean ignoreSpec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreSpec_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !ignoreSpec_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | RPAREN
  private static boolean ignoreSpec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreSpec_0_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = consumeToken(b, RPAREN);
    return r;
  }

  /* ********************************************************** */
  // ignoreSpec (lineBreak ignoreSpec)* lineBreak
  static boolean ignoreSpecs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreSpecs")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The same list shape as excludeSpecs: one required entry, newline-separated repeats, and a
    // closing lineBreak.
    r = ignoreSpec(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, ignoreSpecs_1(b, l + 1));
    r = p && lineBreak(b, l + 1) && r;
    exit_section_(b, l, m, r, p, VgoParser::skipUntilNextDirectiveOrClosingBracket);
    return r || p;
  }

  // (lineBreak ignoreSpec)*
  private static boolean ignoreSpecs_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreSpecs_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!ignoreSpecs_1_0(b, l + 1)) break;
      // Stops the loop when an entry consumed nothing.
      if (!empty_element_parsed_guard_(b, "ignoreSpecs_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lineBreak ignoreSpec
  private static boolean ignoreSpecs_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ignoreSpecs_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lineBreak(b, l + 1);
    r = r && ignoreSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT | IDENTIFIER
  public static boolean key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key")) return false;
    // The "<key>" frame name is what error messages show when neither DEFAULT nor IDENTIFIER is
    // next, and in that case the rule fails before opening the KEY marker.
    if (!nextTokenIs(b, "<key>", DEFAULT, IDENTIFIER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, KEY, "<key>");
    r = consumeToken(b, DEFAULT);
    if (!r) r = consumeToken(b, IDENTIFIER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !(directiveKeyword | RPAREN) key nws EQ nws value
  public static boolean keyValue(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyValue")) return false;
    boolean r, p;
    // Unlike the directive rules, the KEY_VALUE marker opens without a first-token check, and the
    // pin falls on the lookahead. Any line that does not start with a directive keyword or RPAREN
    // therefore becomes a KEY_VALUE element, with an error for each part that is missing.
    Marker m = enter_section_(b, l, _NONE_, KEY_VALUE, "<key value>");
    r = keyValue_0(b, l + 1);
    p = r; // pin = 1
    // After the pin, key, nws, EQ, nws and value are each tried in order whatever happened before
    // them. report_error_ records each failure, while r only becomes true if all of them matched.
    r = r && report_error_(b, key(b, l + 1));
    // nws wraps isNotWhiteSpace, which is defined outside this class, and is checked on both sides
    // of EQ.
    r = p && report_error_(b, nws(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, EQ)) && r;
    r = p && report_error_(b, nws(b, l + 1)) && r;
    r = p && value(b, l + 1) && r;
    // When a pair is malformed, the remaining tokens before the line break are skipped so the next
    // pair starts on a fresh line.
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreak);
    return r || p;
  }

  // !(directiveKeyword | RPAREN)
  private static boolean keyValue_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyValue_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !keyValue_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | RPAREN
  private static boolean keyValue_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyValue_0_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = consumeToken(b, RPAREN);
    return r;
  }

  /* ********************************************************** */
  // keyValue (lineBreak keyValue)* lineBreak
  static boolean keyValues(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyValues")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // One pair is required before the pin, then newline-separated pairs, then a closing lineBreak,
    // in the same shape as the other spec lists.
    r = keyValue(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, keyValues_1(b, l + 1));
    r = p && lineBreak(b, l + 1) && r;
    exit_section_(b, l, m, r, p, VgoParser::skipUntilNextDirectiveOrClosingBracket);
    return r || p;
  }

  // (lineBreak keyValue)*
  private static boolean keyValues_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyValues_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!keyValues_1_0(b, l + 1)) break;
      // Stops when a round consumed nothing.
      if (!empty_element_parsed_guard_(b, "keyValues_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lineBreak keyValue
  private static boolean keyValues_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "keyValues_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the newline is not followed by a pair, this plain section rolls back so keyValues'
    // closing lineBreak can take the newline.
    r = lineBreak(b, l + 1);
    r = r && keyValue(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LINE_BREAK
  static boolean lineBreak(PsiBuilder b, int l) {
    // Leaf rule with no recursion guard and no marker. It consumes one LINE_BREAK or nothing, so
    // it adds no depth when used in loops, lookaheads and recovery predicates.
    return consumeToken(b, LINE_BREAK);
  }

  /* ********************************************************** */
  // lineBreak | <<eof>>
  static boolean lineBreakOrEof(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lineBreakOrEof")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A directive may end at a line break or at end of input, so the last directive in a file
    // needs no trailing newline. eof does not consume anything.
    r = lineBreak(b, l + 1);
    if (!r) r = eof(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // topLevelStatement*
  static boolean modFile(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modFile")) return false;
    // Takes zero or more statements and always returns true. topLevelStatement is pinned on the
    // not-at-end check, so the loop normally ends only at end of input, or earlier if the guard
    // sees a round that made no progress.
    int c = current_position_(b);
    while (true) {
      if (!topLevelStatement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "modFile", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // MODULE moduleIdentifier // pin = 1
  public static boolean moduleDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "moduleDirective")) return false;
    if (!nextTokenIs(b, MODULE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MODULE_DIRECTIVE, null);
    r = consumeToken(b, MODULE);
    p = r; // pin = 1
    // The path goes through moduleIdentifier, which has no MODULE_SPEC marker, so its token sits
    // directly in MODULE_DIRECTIVE. Any extra tokens on the line are left to moduleIdentifier's
    // skipUntilLineBreak recovery.
    r = r && moduleIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifierOrString
  static boolean moduleIdentifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "moduleIdentifier")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Accepts one identifier or string only. This is the single place where a path is parsed
    // without the version handling of moduleSpec.
    r = identifierOrString(b, l + 1);
    exit_section_(b, l, m, r, false, VgoParser::skipUntilLineBreak);
    return r;
  }

  /* ********************************************************** */
  // identifierOrString (identifierOrString | <<reportNoModuleVersion>>) // pin = 1
  public static boolean moduleSpec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "moduleSpec")) return false;
    boolean r, p;
    // The MODULE_SPEC marker carries the frame name "<module spec>" for error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, MODULE_SPEC, "<module spec>");
    // Pinned on the path, so once a path matches the rule returns true even if the second element
    // fails. Whether an error appears when no version follows depends on reportNoModuleVersion,
    // which is defined outside this class.
    r = identifierOrString(b, l + 1);
    p = r; // pin = 1
    r = r && moduleSpec_1(b, l + 1);
    // Installs COMMENTS_AFTER_MODULE_SPEC as this marker's right-edge binder, which decides
    // whether trailing whitespace and comment tokens end up inside MODULE_SPEC. It has to be
    // registered before exit_section_ closes the marker.
    register_hook_(b, RIGHT_BINDER, COMMENTS_AFTER_MODULE_SPEC);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifierOrString | <<reportNoModuleVersion>>
  private static boolean moduleSpec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "moduleSpec_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifierOrString(b, l + 1);
    // reportNoModuleVersion is reached only when the token after the path is not another
    // identifier or string.
    if (!r) r = reportNoModuleVersion(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // moduleSpecWithoutVersion | moduleSpec
  static boolean moduleSpecWithOrWithoutVersion(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "moduleSpecWithOrWithoutVersion")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // For "a => b v1": on the left, "a" is followed by REPLACE_OPERATOR, so the version-less rule
    // matches. On the right, "b" is followed by "v1", so the version-less rule fails and rolls
    // back, and moduleSpec takes both tokens. Trying the stricter rule first keeps a bare path
    // away from moduleSpec's missing-version branch.
    r = moduleSpecWithoutVersion(b, l + 1);
    if (!r) r = moduleSpec(b, l + 1);
    // replacementRecovery skips tokens only until a line break or REPLACE_OPERATOR. Junk after the
    // left side therefore stops before "=>", and the right side can still be parsed.
    exit_section_(b, l, m, r, false, VgoParser::replacementRecovery);
    return r;
  }

  /* ********************************************************** */
  // identifierOrString !identifierOrString
  public static boolean moduleSpecWithoutVersion(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "moduleSpecWithoutVersion")) return false;
    boolean r;
    // Produces the same MODULE_SPEC type as moduleSpec, under a different frame name. It is not
    // pinned, so when a second identifierOrString follows, the whole marker is rolled back rather
    // than kept with an error.
    Marker m = enter_section_(b, l, _NONE_, MODULE_SPEC, "<module spec without version>");
    r = identifierOrString(b, l + 1);
    r = r && moduleSpecWithoutVersion_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !identifierOrString
  private static boolean moduleSpecWithoutVersion_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "moduleSpecWithoutVersion_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ lookahead consumes nothing. It only checks that the next token is not another
    // identifier or string.
    r = !moduleSpecWithoutVersion_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // identifierOrString
  private static boolean moduleSpecWithoutVersion_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "moduleSpecWithoutVersion_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifierOrString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // isNotWhiteSpace
  static boolean nws(PsiBuilder b, int l) {
    // Lets isNotWhiteSpace, which is defined outside this class, be used as an ordinary rule. It
    // passes l + 1 and adds no marker or recursion guard.
    return isNotWhiteSpace(b, l + 1);
  }

  /* ********************************************************** */
  // identifierOrString
  public static boolean relativeFilePath(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relativeFilePath")) return false;
    boolean r;
    // Accepts the same tokens as a module path, but wraps them in RELATIVE_FILE_PATH so ignore
    // entries are a distinct element in the tree.
    Marker m = enter_section_(b, l, _NONE_, RELATIVE_FILE_PATH, "<relative file path>");
    r = identifierOrString(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // REPLACE replaceDirective_1 // pin = 1
  public static boolean replaceDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceDirective")) return false;
    // Only reached when REPLACE is next, and pinned on it like the other directives.
    if (!nextTokenIs(b, REPLACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, REPLACE_DIRECTIVE, null);
    r = consumeToken(b, REPLACE);
    p = r; // pin = 1
    r = r && replaceDirective_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LPAREN replaceDirective_1_0_1 replaceDirective_1_0_2 RPAREN | replaceSpec
  private static boolean replaceDirective_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceDirective_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A single replaceSpec is used when no LPAREN follows, so "replace a => b v1" needs no block.
    r = replaceDirective_1_0(b, l + 1);
    if (!r) r = replaceSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LPAREN replaceDirective_1_0_1 replaceDirective_1_0_2 RPAREN
  private static boolean replaceDirective_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceDirective_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Block form: once LPAREN is consumed, every later element is attempted and reported, and the
    // LPAREN is never undone.
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, replaceDirective_1_0_1(b, l + 1));
    r = p && report_error_(b, replaceDirective_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lineBreak?
  private static boolean replaceDirective_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceDirective_1_0_1")) return false;
    lineBreak(b, l + 1);
    return true;
  }

  // replaceSpecs?
  private static boolean replaceDirective_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceDirective_1_0_2")) return false;
    replaceSpecs(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(directiveKeyword | RPAREN) replacement
  static boolean replaceSpec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceSpec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Uses the shared keyword-or-RPAREN lookahead, so a line starting with ")" ends a replace
    // block.
    r = replaceSpec_0(b, l + 1);
    p = r; // pin = 1
    // The whole "old => new" line is parsed by replacement. On failure, skipUntilLineBreak clears
    // the rest of that line.
    r = r && replacement(b, l + 1);
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreak);
    return r || p;
  }

  // !(directiveKeyword | RPAREN)
  private static boolean replaceSpec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceSpec_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !replaceSpec_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | RPAREN
  private static boolean replaceSpec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceSpec_0_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = consumeToken(b, RPAREN);
    return r;
  }

  /* ********************************************************** */
  // replaceSpec (lineBreak replaceSpec)* lineBreak
  static boolean replaceSpecs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceSpecs")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The same list shape as the other directives: one required entry, newline-separated repeats,
    // and a closing lineBreak.
    r = replaceSpec(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, replaceSpecs_1(b, l + 1));
    r = p && lineBreak(b, l + 1) && r;
    exit_section_(b, l, m, r, p, VgoParser::skipUntilNextDirectiveOrClosingBracket);
    return r || p;
  }

  // (lineBreak replaceSpec)*
  private static boolean replaceSpecs_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceSpecs_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!replaceSpecs_1_0(b, l + 1)) break;
      // Stops when a round consumed nothing.
      if (!empty_element_parsed_guard_(b, "replaceSpecs_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lineBreak replaceSpec
  private static boolean replaceSpecs_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replaceSpecs_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lineBreak(b, l + 1);
    r = r && replaceSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // moduleSpecWithOrWithoutVersion REPLACE_OPERATOR moduleSpecWithOrWithoutVersion // pin = 1
  public static boolean replacement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replacement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, REPLACEMENT, "<replacement>");
    // Pinned on the left-hand spec. Once it matches, a missing "=>" is reported but the right-hand
    // spec is still attempted, and r is true only if all three parts matched.
    r = moduleSpecWithOrWithoutVersion(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, REPLACE_OPERATOR));
    r = p && moduleSpecWithOrWithoutVersion(b, l + 1) && r;
    // This second skipUntilLineBreak, on top of replaceSpec's own, clears whatever follows the
    // right-hand spec before the newline.
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreak);
    return r || p;
  }

  /* ********************************************************** */
  // !(lineBreak | REPLACE_OPERATOR)
  static boolean replacementRecovery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replacementRecovery")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Used only as a recovery predicate. It is true while the next token is neither LINE_BREAK nor
    // REPLACE_OPERATOR, and the _NOT_ section keeps the test from consuming the token it inspects.
    r = !replacementRecovery_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // lineBreak | REPLACE_OPERATOR
  private static boolean replacementRecovery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replacementRecovery_0")) return false;
    boolean r;
    r = lineBreak(b, l + 1);
    if (!r) r = consumeToken(b, REPLACE_OPERATOR);
    return r;
  }

  /* ********************************************************** */
  // REQUIRE requireDirective_1 // pin = 1
  public static boolean requireDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireDirective")) return false;
    // Only reached when REQUIRE is next. The keyword is pinned, so a bare "require" still yields
    // REQUIRE_DIRECTIVE with an error.
    if (!nextTokenIs(b, REQUIRE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, REQUIRE_DIRECTIVE, null);
    r = consumeToken(b, REQUIRE);
    p = r; // pin = 1
    r = r && requireDirective_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LPAREN requireDirective_1_0_1 requireDirective_1_0_2 RPAREN | requireSpec
  private static boolean requireDirective_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireDirective_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The block is tried first, and a single requireSpec on the same line is used otherwise.
    r = requireDirective_1_0(b, l + 1);
    if (!r) r = requireSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LPAREN requireDirective_1_0_1 requireDirective_1_0_2 RPAREN
  private static boolean requireDirective_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireDirective_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // After LPAREN, the optional newline, the specs and RPAREN are all attempted. A missing ")" is
    // reported, while the specs already parsed stay in the tree.
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, requireDirective_1_0_1(b, l + 1));
    r = p && report_error_(b, requireDirective_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lineBreak?
  private static boolean requireDirective_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireDirective_1_0_1")) return false;
    lineBreak(b, l + 1);
    return true;
  }

  // requireSpecs?
  private static boolean requireDirective_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireDirective_1_0_2")) return false;
    requireSpecs(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(directiveKeyword | RPAREN) moduleSpec
  static boolean requireSpec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireSpec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = requireSpec_0(b, l + 1);
    p = r; // pin = 1
    // Unlike the use and tool entries, require entries go through moduleSpec, which is where a
    // version after the path is handled.
    r = r && moduleSpec(b, l + 1);
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreak);
    return r || p;
  }

  // !(directiveKeyword | RPAREN)
  private static boolean requireSpec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireSpec_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !requireSpec_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | RPAREN
  private static boolean requireSpec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireSpec_0_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = consumeToken(b, RPAREN);
    return r;
  }

  /* ********************************************************** */
  // requireSpec (lineBreak requireSpec)* lineBreak
  static boolean requireSpecs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireSpecs")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // One spec is required before the pin. Later specs each follow a newline, and a last newline
    // precedes the RPAREN.
    r = requireSpec(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, requireSpecs_1(b, l + 1));
    r = p && lineBreak(b, l + 1) && r;
    exit_section_(b, l, m, r, p, VgoParser::skipUntilNextDirectiveOrClosingBracket);
    return r || p;
  }

  // (lineBreak requireSpec)*
  private static boolean requireSpecs_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireSpecs_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!requireSpecs_1_0(b, l + 1)) break;
      // Stops when a round consumed nothing.
      if (!empty_element_parsed_guard_(b, "requireSpecs_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lineBreak requireSpec
  private static boolean requireSpecs_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requireSpecs_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lineBreak(b, l + 1);
    r = r && requireSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETRACT retractDirective_1 // pin = 1
  public static boolean retractDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractDirective")) return false;
    // Only reached when RETRACT is next.
    if (!nextTokenIs(b, RETRACT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RETRACT_DIRECTIVE, null);
    r = consumeToken(b, RETRACT);
    p = r; // pin = 1
    r = r && retractDirective_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LPAREN retractDirective_1_0_1 retractDirective_1_0_2 RPAREN | retractSpec
  private static boolean retractDirective_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractDirective_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The block is tried first, and a single retractSpec is used when no LPAREN follows.
    r = retractDirective_1_0(b, l + 1);
    if (!r) r = retractSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LPAREN retractDirective_1_0_1 retractDirective_1_0_2 RPAREN
  private static boolean retractDirective_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractDirective_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Block form: every element after LPAREN is attempted and failures are reported without
    // undoing the LPAREN.
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, retractDirective_1_0_1(b, l + 1));
    r = p && report_error_(b, retractDirective_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lineBreak?
  private static boolean retractDirective_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractDirective_1_0_1")) return false;
    lineBreak(b, l + 1);
    return true;
  }

  // retractSpecs?
  private static boolean retractDirective_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractDirective_1_0_2")) return false;
    retractSpecs(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(directiveKeyword | RPAREN) (versionRange | identifierOrString)
  public static boolean retractSpec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractSpec")) return false;
    boolean r, p;
    // Opens a RETRACT_SPEC marker, unlike the exclude, ignore, replace, require, tool and use
    // entries, which add no element of their own around their content.
    Marker m = enter_section_(b, l, _NONE_, RETRACT_SPEC, "<retract spec>");
    r = retractSpec_0(b, l + 1);
    p = r; // pin = 1
    // The pin is on the lookahead, so a line that is neither a range nor a single version still
    // becomes a RETRACT_SPEC with an error, and the rest of the line is skipped.
    r = r && retractSpec_1(b, l + 1);
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreak);
    return r || p;
  }

  // !(directiveKeyword | RPAREN)
  private static boolean retractSpec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractSpec_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !retractSpec_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | RPAREN
  private static boolean retractSpec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractSpec_0_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = consumeToken(b, RPAREN);
    return r;
  }

  // versionRange | identifierOrString
  private static boolean retractSpec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractSpec_1")) return false;
    boolean r;
    // versionRange is guarded by LBRACK and fails without consuming otherwise. "[v1, v2]" is
    // therefore parsed as a range, and "v1" falls through to identifierOrString.
    r = versionRange(b, l + 1);
    if (!r) r = identifierOrString(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // retractSpec (lineBreak retractSpec)* lineBreak
  static boolean retractSpecs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractSpecs")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same list shape as the other spec lists, with retractSpec as the entry.
    r = retractSpec(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, retractSpecs_1(b, l + 1));
    r = p && lineBreak(b, l + 1) && r;
    exit_section_(b, l, m, r, p, VgoParser::skipUntilNextDirectiveOrClosingBracket);
    return r || p;
  }

  // (lineBreak retractSpec)*
  private static boolean retractSpecs_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractSpecs_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!retractSpecs_1_0(b, l + 1)) break;
      // Stops when a round consumed nothing.
      if (!empty_element_parsed_guard_(b, "retractSpecs_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lineBreak retractSpec
  private static boolean retractSpecs_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "retractSpecs_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lineBreak(b, l + 1);
    r = r && retractSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !lineBreak
  static boolean skipUntilLineBreak(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "skipUntilLineBreak")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Used only as a recovery predicate. It is true for any token except LINE_BREAK, so skipping
    // ends just before the newline, which stays available for the enclosing list or statement.
    r = !skipUntilLineBreak_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // lineBreak
  private static boolean skipUntilLineBreak_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "skipUntilLineBreak_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lineBreak(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(directiveKeyword | lineBreak)
  static boolean skipUntilLineBreakOrNextDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "skipUntilLineBreakOrNextDirective")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Recovery for topLevelStatement. Skipping stops before a line break or before any directive
    // keyword, so a keyword later on a broken line starts a new statement.
    r = !skipUntilLineBreakOrNextDirective_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | lineBreak
  private static boolean skipUntilLineBreakOrNextDirective_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "skipUntilLineBreakOrNextDirective_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = lineBreak(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(directiveKeyword | RPAREN | RBRACK)
  static boolean skipUntilNextDirectiveOrClosingBracket(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "skipUntilNextDirectiveOrClosingBracket")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Recovery for the spec lists. It stops at a directive keyword, RPAREN or RBRACK and leaves
    // that token in place for the enclosing rule.
    r = !skipUntilNextDirectiveOrClosingBracket_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | RPAREN | RBRACK
  private static boolean skipUntilNextDirectiveOrClosingBracket_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "skipUntilNextDirectiveOrClosingBracket_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = consumeToken(b, RPAREN);
    if (!r) r = consumeToken(b, RBRACK);
    return r;
  }

  /* ********************************************************** */
  // TOOL toolDirective_1 // pin = 1
  public static boolean toolDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolDirective")) return false;
    // Only reached when TOOL is next.
    if (!nextTokenIs(b, TOOL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, TOOL_DIRECTIVE, null);
    r = consumeToken(b, TOOL);
    p = r; // pin = 1
    r = r && toolDirective_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LPAREN toolDirective_1_0_1 toolDirective_1_0_2 RPAREN | toolSpec
  private static boolean toolDirective_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolDirective_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The block is tried first, and a single toolSpec on the same line is used otherwise.
    r = toolDirective_1_0(b, l + 1);
    if (!r) r = toolSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LPAREN toolDirective_1_0_1 toolDirective_1_0_2 RPAREN
  private static boolean toolDirective_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolDirective_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Block form: after LPAREN, every element is attempted and failures are reported without
    // undoing the LPAREN.
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, toolDirective_1_0_1(b, l + 1));
    r = p && report_error_(b, toolDirective_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lineBreak?
  private static boolean toolDirective_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolDirective_1_0_1")) return false;
    lineBreak(b, l + 1);
    return true;
  }

  // toolSpecs?
  private static boolean toolDirective_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolDirective_1_0_2")) return false;
    toolSpecs(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(directiveKeyword | RPAREN) moduleSpecWithoutVersion
  static boolean toolSpec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolSpec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = toolSpec_0(b, l + 1);
    p = r; // pin = 1
    // A tool entry is a path with no version. When a second identifier or string follows,
    // moduleSpecWithoutVersion fails and rolls back, the pin keeps this entry with an error, and
    // skipUntilLineBreak skips the rest of the line.
    r = r && moduleSpecWithoutVersion(b, l + 1);
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreak);
    return r || p;
  }

  // !(directiveKeyword | RPAREN)
  private static boolean toolSpec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolSpec_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !toolSpec_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | RPAREN
  private static boolean toolSpec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolSpec_0_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = consumeToken(b, RPAREN);
    return r;
  }

  /* ********************************************************** */
  // toolSpec (lineBreak toolSpec)* lineBreak
  static boolean toolSpecs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolSpecs")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same list shape as the other spec lists, with toolSpec as the entry.
    r = toolSpec(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, toolSpecs_1(b, l + 1));
    r = p && lineBreak(b, l + 1) && r;
    exit_section_(b, l, m, r, p, VgoParser::skipUntilNextDirectiveOrClosingBracket);
    return r || p;
  }

  // (lineBreak toolSpec)*
  private static boolean toolSpecs_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolSpecs_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!toolSpecs_1_0(b, l + 1)) break;
      // Stops when a round consumed nothing.
      if (!empty_element_parsed_guard_(b, "toolSpecs_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lineBreak toolSpec
  private static boolean toolSpecs_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolSpecs_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lineBreak(b, l + 1);
    r = r && toolSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TOOLCHAIN toolchainVersion // pin = 1
  public static boolean toolchainDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolchainDirective")) return false;
    // Only reached when TOOLCHAIN is next. The keyword is pinned, so a missing version is reported
    // inside TOOLCHAIN_DIRECTIVE.
    if (!nextTokenIs(b, TOOLCHAIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, TOOLCHAIN_DIRECTIVE, null);
    r = consumeToken(b, TOOLCHAIN);
    p = r; // pin = 1
    r = r && toolchainVersion(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DEFAULT | TOOLCHAIN_VERSION
  static boolean toolchainVersion(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "toolchainVersion")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // DEFAULT and TOOLCHAIN_VERSION are distinct tokens, so their order here does not change which
    // one matches. The marker has no element type, so the token stays directly in
    // TOOLCHAIN_DIRECTIVE.
    r = consumeToken(b, DEFAULT);
    if (!r) r = consumeToken(b, TOOLCHAIN_VERSION);
    exit_section_(b, l, m, r, false, VgoParser::skipUntilLineBreak);
    return r;
  }

  /* ********************************************************** */
  // !<<eof>> (lineBreak | directive lineBreakOrEof) // pin = 1
  static boolean topLevelStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "topLevelStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the not-at-end check, so before end of input the rule always returns true. A line
    // that is neither blank nor a known directive is reported as an error, and
    // skipUntilLineBreakOrNextDirective skips ahead to the next newline or directive keyword.
    r = topLevelStatement_0(b, l + 1);
    p = r; // pin = 1
    r = r && topLevelStatement_1(b, l + 1);
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreakOrNextDirective);
    return r || p;
  }

  // !<<eof>>
  private static boolean topLevelStatement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "topLevelStatement_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // eof only looks at the builder and consumes nothing. The _NOT_ section turns it into "there
    // is more input".
    r = !eof(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // lineBreak | directive lineBreakOrEof
  private static boolean topLevelStatement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "topLevelStatement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Blank lines are taken by the lineBreak alternative, so runs of empty lines produce no
    // directive elements.
    r = lineBreak(b, l + 1);
    if (!r) r = topLevelStatement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // directive lineBreakOrEof
  private static boolean topLevelStatement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "topLevelStatement_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = directive(b, l + 1);
    // Pinned on the directive. Once a directive has matched, a missing line end after it is
    // reported here but the directive element is kept.
    p = r; // pin = 1
    r = r && lineBreakOrEof(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // USE useDirective_1 // pin = 1
  public static boolean useDirective(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useDirective")) return false;
    // Only reached when USE is next.
    if (!nextTokenIs(b, USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, USE_DIRECTIVE, null);
    r = consumeToken(b, USE);
    p = r; // pin = 1
    r = r && useDirective_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LPAREN useDirective_1_0_1 useDirective_1_0_2 RPAREN | useSpec
  private static boolean useDirective_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useDirective_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The block is tried first, and a single useSpec on the same line is used otherwise.
    r = useDirective_1_0(b, l + 1);
    if (!r) r = useSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LPAREN useDirective_1_0_1 useDirective_1_0_2 RPAREN
  private static boolean useDirective_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useDirective_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Block form: after LPAREN, every element is attempted and failures are reported without
    // undoing the LPAREN.
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, useDirective_1_0_1(b, l + 1));
    r = p && report_error_(b, useDirective_1_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lineBreak?
  private static boolean useDirective_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useDirective_1_0_1")) return false;
    lineBreak(b, l + 1);
    return true;
  }

  // useSpecs?
  private static boolean useDirective_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useDirective_1_0_2")) return false;
    useSpecs(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(directiveKeyword | RPAREN) moduleSpecWithoutVersion
  static boolean useSpec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useSpec")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = useSpec_0(b, l + 1);
    p = r; // pin = 1
    // Like tool entries, a use entry is one path with no version. A second identifier or string
    // makes moduleSpecWithoutVersion roll back and leaves an error on this entry.
    r = r && moduleSpecWithoutVersion(b, l + 1);
    exit_section_(b, l, m, r, p, VgoParser::skipUntilLineBreak);
    return r || p;
  }

  // !(directiveKeyword | RPAREN)
  private static boolean useSpec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useSpec_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !useSpec_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // directiveKeyword | RPAREN
  private static boolean useSpec_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useSpec_0_0")) return false;
    boolean r;
    r = directiveKeyword(b, l + 1);
    if (!r) r = consumeToken(b, RPAREN);
    return r;
  }

  /* ********************************************************** */
  // useSpec (lineBreak useSpec)* lineBreak
  static boolean useSpecs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useSpecs")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same list shape as the other spec lists, with useSpec as the entry.
    r = useSpec(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, useSpecs_1(b, l + 1));
    r = p && lineBreak(b, l + 1) && r;
    exit_section_(b, l, m, r, p, VgoParser::skipUntilNextDirectiveOrClosingBracket);
    return r || p;
  }

  // (lineBreak useSpec)*
  private static boolean useSpecs_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useSpecs_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!useSpecs_1_0(b, l + 1)) break;
      // Stops when a round consumed nothing.
      if (!empty_element_parsed_guard_(b, "useSpecs_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lineBreak useSpec
  private static boolean useSpecs_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "useSpecs_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lineBreak(b, l + 1);
    r = r && useSpec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TOOLCHAIN_VERSION | IDENTIFIER
  public static boolean value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value")) return false;
    // The nextTokenIs call is a set test, so listing IDENTIFIER before TOOLCHAIN_VERSION there has
    // no effect on the consume order below. It also lets the rule fail before opening the VALUE
    // marker.
    if (!nextTokenIs(b, "<value>", IDENTIFIER, TOOLCHAIN_VERSION)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VALUE, "<value>");
    r = consumeToken(b, TOOLCHAIN_VERSION);
    if (!r) r = consumeToken(b, IDENTIFIER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LBRACK versionRange_1 RBRACK // pin = 1
  public static boolean versionRange(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "versionRange")) return false;
    // Only reached when LBRACK is next, which is what lets retractSpec_1 fall back to a single
    // version.
    if (!nextTokenIs(b, LBRACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, VERSION_RANGE, null);
    r = consumeToken(b, LBRACK);
    // Pinned on "[", so an unclosed or malformed range still yields VERSION_RANGE with an error
    // instead of being handed to identifierOrString.
    p = r; // pin = 1
    r = r && report_error_(b, versionRange_1(b, l + 1));
    // RBRACK is attempted even if the contents failed, so "[" followed by junk reports both the
    // bad contents and the missing "]".
    r = p && consumeToken(b, RBRACK) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // versionRange_1_0?
  private static boolean versionRange_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "versionRange_1")) return false;
    // The contents are optional, so "[]" is accepted as an empty range.
    versionRange_1_0(b, l + 1);
    return true;
  }

  // identifierOrString versionRange_1_0_1
  private static boolean versionRange_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "versionRange_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = identifierOrString(b, l + 1);
    // For "[v1, v2]": v1 is taken here, and the loop consumes ", v2". On the next round no COMMA
    // is found, so that round fails and versionRange consumes "]".
    r = r && versionRange_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA identifierOrString)*
  private static boolean versionRange_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "versionRange_1_0_1")) return false;
    int c = current_position_(b);

    while (true) {
      if (!versionRange_1_0_1_0(b, l + 1)) break;
      // Stops when a round consumed nothing.
      if (!empty_element_parsed_guard_(b, "versionRange_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA identifierOrString
  private static boolean versionRange_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "versionRange_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain section: for "[v1,]" the comma is consumed but no version follows, so the section
    // rolls back and leaves the comma. versionRange then fails to find RBRACK, reports the error,
    // and still returns true through its pin.
    r = consumeToken(b, COMMA);
    r = r && identifierOrString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
