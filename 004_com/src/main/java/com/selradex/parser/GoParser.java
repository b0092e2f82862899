/*
 * Builds the syntax tree for Go text from the lexer's tokens with PsiBuilder markers: each
 * construct opens a marker and then completes it as a node, drops it, or rolls it back. parseRoot
 * sends a source file through file, declarations, statements and expressions, and sends the
 * code-fragment roots to a single expression or type. Expressions use precedence climbing over
 * unary and primary operands, and lookahead probes mark, scan and roll back without building
 * anything. A Session holds the one piece of shared state, noCompositeLit, which the if, for and
 * switch headers set and bracketed contexts save and restore. Loops that may consume nothing check
 * the offset and skip one token, so broken input always ends the parse.
 */
package com.selradex.parser;

import com.selradex.GoParserDefinition;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.selradex.GoTypes.*;

/**
 * Recursive-descent parser of the whole Go grammar, generics included. The root type picks what
 * is parsed: a source file, or for the code-fragment roots a single expression or type.
 *
 * <p>Newlines reach the parser as whitespace; Go's automatic semicolon shows through
 * {@link #newlineBefore()}: a statement may end at a newline, and an expression does not continue
 * over one (a binary operator or a call/index/selector on the next line starts a new statement); an argument,
 * parameter or composite literal list closed on a later line needs a comma after its last item.
 */
public class GoParser implements PsiParser, LightPsiParser {
  /**
   * Basic literal tokens other than strings; strings are handled separately because they get their
   * own STRING_LITERAL node.
   */
  private static final TokenSet LITERALS = TokenSet.create(INT, FLOAT, FLOATI, DECIMALI, HEX, OCT, BIN, CHAR);
  private static final TokenSet STRINGS = TokenSet.create(STRING, RAW_STRING);
  /**
   * ARROW here is the receive operator, MUL dereferences, BIT_AND takes an address, and TILDE is
   * the approximation operator of a constraint term.
   */
  private static final TokenSet UNARY_OPERATORS = TokenSet.create(PLUS, MINUS, NOT, BIT_XOR, MUL, BIT_AND, ARROW, TILDE);
  private static final TokenSet ASSIGN_OPERATORS =
    TokenSet.create(ASSIGN, PLUS_ASSIGN, MINUS_ASSIGN, MUL_ASSIGN, QUOTIENT_ASSIGN, REMAINDER_ASSIGN, BIT_AND_ASSIGN, BIT_OR_ASSIGN,
                    BIT_XOR_ASSIGN, BIT_CLEAR_ASSIGN, SHIFT_LEFT_ASSIGN, SHIFT_RIGHT_ASSIGN);
  /**
   * The tokens that can begin a type; they decide whether names in a parameter list are followed
   * by a type, and whether a signature has a result type.
   */
  private static final TokenSet TYPE_START =
    TokenSet.create(IDENTIFIER, LPAREN, MUL, LBRACK, MAP, CHAN, ARROW, FUNC, STRUCT, INTERFACE);
  /**
   * The tokens used to resume after a broken top-level declaration.
   */
  private static final TokenSet TOP_LEVEL_START = TokenSet.create(FUNC, TYPE_, VAR, CONST, IMPORT);
  /** After "[N" in a type spec: the tokens that go on with an array length rather than a type parameter list. */
  private static final TokenSet ARRAY_LENGTH_CONTINUATION =
    TokenSet.create(RBRACK, DOT, PLUS, MINUS, QUOTIENT, REMAINDER, SHIFT_LEFT, SHIFT_RIGHT, LPAREN, BIT_AND, BIT_CLEAR);
  /** The tokens after which Go's semicolon rule puts a semicolon at a line break. */
  private static final TokenSet SEMICOLON_AT_NEWLINE = TokenSet.orSet(LITERALS, STRINGS, TokenSet.create(
    IDENTIFIER, BREAK, CONTINUE, FALLTHROUGH, RETURN, PLUS_PLUS, MINUS_MINUS, RPAREN, RBRACK, RBRACE));

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    // parseLight fills the builder with markers, and getTreeBuilt then turns them into the
    // finished tree under root.
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType root, PsiBuilder builder) {
    // A new Session for every parse starts noCompositeLit as false, so one parse's header state
    // never reaches another.
    new Session(builder).parseRoot(root);
  }

  /** The state of one parse: the builder and whether a bare type name may open a composite literal. */
  private static final class Session {
    private final PsiBuilder b;
    /**
     * True in the header of if, for and switch, where "T {" opens the body rather than a composite
     * literal; parentheses, brackets and bodies lift it again.
     */
    private boolean noCompositeLit;

    Session(PsiBuilder builder) {
      b = builder;
    }

    void parseRoot(IElementType root) {
      // One marker around everything makes root the parent of every node and error the parse
      // creates.
      Marker m = b.mark();
      if (root == EXPRESSION_CODE_FRAGMENT) {
        if (!expression()) b.error("Expression expected");
        // A fragment must be exactly one expression; any tokens left after it are wrapped in a
        // single error.
        skipRest();
      }
      else if (root == TYPE_CODE_FRAGMENT) {
        if (!type()) b.error("Type expected");
        skipRest();
      }
      else {
        file();
      }
      m.done(root);
    }

    private void skipRest() {
      if (b.eof()) return;
      Marker e = b.mark();
      while (!b.eof()) b.advanceLexer();
      e.error("Unexpected tokens");
    }

    // ---------------------------------------------------------------- tokens

    private IElementType tok() {
      return b.getTokenType();
    }

    private boolean at(IElementType type) {
      return b.getTokenType() == type;
    }

    private IElementType la(int steps) {
      return b.lookAhead(steps);
    }

    private boolean consume(IElementType type) {
      // On a mismatch nothing is consumed and false is returned, which lets callers take optional
      // tokens such as a trailing comma.
      if (b.getTokenType() != type) return false;
      b.advanceLexer();
      return true;
    }

    private boolean expect(IElementType type, String what) {
      if (consume(type)) return true;
      // The error is placed at the current token without consuming it, so the caller goes on
      // parsing from the same position.
      b.error(what + " expected");
      return false;
    }

    private void leaf(IElementType token, IElementType element) {
      Marker m = b.mark();
      // On a miss the marker is dropped so no empty node is left; the message uses "Identifier"
      // for names and the token's string form in quotes otherwise.
      if (expect(token, token == IDENTIFIER ? "Identifier" : "'" + token + "'")) m.done(element);
      else m.drop();
    }

    /** Whether a line break lies between the previous token and the current one. */
    private boolean newlineBefore() {
      // the builder skips the whitespace before the current token when it is asked for that token
      b.getTokenType();
      for (int i = -1; ; i--) {
        IElementType raw = b.rawLookup(i);
        if (raw == null) return false;
        if (raw == GoParserDefinition.Lazy.NLS) return true;
        if (raw == GoParserDefinition.Lazy.MULTILINE_COMMENT) {
          // The comment's text runs from its own start to the start of the raw token after it.
          int start = b.rawTokenTypeStart(i);
          int end = b.rawTokenTypeStart(i + 1);
          if (b.getOriginalText().subSequence(start, end).toString().indexOf('\n') >= 0) return true;
        }
        else if (raw != GoParserDefinition.Lazy.WS && raw != GoParserDefinition.Lazy.LINE_COMMENT) {
          return false;
        }
      }
    }

    /**
     * The closing token of a list. A line break after the last item, where Go's semicolon rule puts a semicolon, needs
     * a comma before it: the error sits right after that item, before the line break.
     */
    private void closeList(IElementType closing, String what) {
      // For "f(a,\n b\n)" the token before ')' is the identifier b and a line break lies between
      // them, so the error is reported; for "f(a,\n b,\n)" that token is a comma, which is not in
      // SEMICOLON_AT_NEWLINE, so no error is reported.
      if (at(closing) && newlineBefore() && SEMICOLON_AT_NEWLINE.contains(previousToken())) {
        Marker error = b.mark();
        // The empty error marker binds to the left, so it shows at the end of the last item rather
        // than before the closing token.
        error.setCustomEdgeTokenBinders(com.intellij.lang.WhitespacesBinders.GREEDY_LEFT_BINDER, null);
        error.error("',' or " + what + " expected");
      }
      // The closing token is still consumed after the error, so the list ends where the input
      // closes it.
      expect(closing, what);
    }

    /** The token before the current one, past whitespace and comments. */
    private IElementType previousToken() {
      for (int i = -1; ; i--) {
        IElementType raw = b.rawLookup(i);
        if (!GoParserDefinition.Lazy.WHITESPACES.contains(raw) && !GoParserDefinition.Lazy.COMMENTS.contains(raw)) return raw;
      }
    }

    /** The end of a statement or declaration: a semicolon, a line break, or a closing ')' or '}'. */
    private void semi() {
      if (consume(SEMICOLON)) return;
      // A ')' or '}' ends the last item of a group or block without a separator, as in "func f() {
      // return }".
      if (b.eof() || at(RPAREN) || at(RBRACE) || newlineBefore()) return;
      b.error("';' or newline expected");
    }

    private boolean statementEnd() {
      // The same ending conditions as semi but nothing is consumed; callers use it to see that an
      // optional part is absent, as in a bare "return".
      return b.eof() || at(SEMICOLON) || at(RBRACE) || at(RPAREN) || newlineBefore();
    }

    // ---------------------------------------------------------------- file

    private void file() {
      if (at(PACKAGE)) {
        Marker m = b.mark();
        b.advanceLexer();
        expect(IDENTIFIER, "Package name");
        // Inline version of semi, written out because a closing ')' or '}' does not end a package
        // clause.
        if (!consume(SEMICOLON) && !b.eof() && !newlineBefore()) b.error("';' or newline expected");
        m.done(PACKAGE_CLAUSE);
      }
      else {
        // A missing package clause is reported, but imports and declarations are still parsed.
        b.error("'package' expected");
      }
      Marker imports = b.mark();
      // Checked before the loop, because afterwards the current token is no longer the first one
      // after the package clause.
      boolean noImports = !at(IMPORT);
      while (at(IMPORT)) {
        importDeclaration();
        semi();
      }
      imports.done(IMPORT_LIST);
      // An empty import list stays right after the package clause, so the comments before the first declaration
      // remain its doc comments.
      if (noImports) imports.setCustomEdgeTokenBinders(com.intellij.lang.WhitespacesBinders.GREEDY_LEFT_BINDER, null);
      while (!b.eof()) {
        if (!topLevelDeclaration()) {
          Marker e = b.mark();
          b.advanceLexer();
          while (!b.eof() && !(TOP_LEVEL_START.contains(tok()) && newlineBefore())) b.advanceLexer();
          e.error("Declaration expected");
          continue;
        }
        semi();
      }
    }

    private void importDeclaration() {
      Marker m = b.mark();
      b.advanceLexer();
      if (consume(LPAREN)) {
        while (!b.eof() && !at(RPAREN)) {
          int offset = b.getCurrentOffset();
          importSpec();
          semi();
          // Progress guard: if a spec and its terminator consumed nothing, one token is skipped so
          // the loop cannot repeat forever on the same token.
          if (offset == b.getCurrentOffset()) b.advanceLexer();
        }
        expect(RPAREN, "')'");
      }
      else {
        importSpec();
      }
      m.done(IMPORT_DECLARATION);
    }

    private void importSpec() {
      Marker m = b.mark();
      // An optional '.' for a dot import or an alias name, as in import f "fmt".
      if (at(DOT) || at(IDENTIFIER)) b.advanceLexer();
      if (STRINGS.contains(tok())) {
        stringLiteral();
        m.done(IMPORT_SPEC);
      }
      else {
        b.error("Import path expected");
        // The marker is dropped so no empty IMPORT_SPEC is made; an alias token already consumed
        // stays as a plain token of the declaration.
        m.drop();
      }
    }

    private boolean topLevelDeclaration() {
      IElementType t = tok();
      if (t == CONST) {
        declaration(CONST_DECLARATION, true);
      }
      else if (t == VAR) {
        declaration(VAR_DECLARATION, false);
      }
      else if (t == TYPE_) {
        typeDeclaration();
      }
      else if (t == FUNC) {
        functionOrMethodDeclaration();
      }
      else if (t == IMPORT) {
        Marker e = b.mark();
        importDeclaration();
        // The late import is still parsed as an IMPORT_DECLARATION; precede opens a marker before
        // it so that the error node wraps the whole declaration, and the original marker is then
        // dropped.
        e.precede().error("Imports must come before other declarations");
        e.drop();
      }
      else {
        return false;
      }
      return true;
    }

    /** const/var declarations: a single spec or a parenthesized group. */
    private void declaration(IElementType declarationType, boolean constant) {
      Marker m = b.mark();
      b.advanceLexer();
      if (consume(LPAREN)) {
        while (!b.eof() && !at(RPAREN)) {
          int offset = b.getCurrentOffset();
          varOrConstSpec(constant);
          semi();
          if (offset == b.getCurrentOffset()) b.advanceLexer();
        }
        expect(RPAREN, "')'");
      }
      else {
        varOrConstSpec(constant);
      }
      m.done(declarationType);
    }

    private void varOrConstSpec(boolean constant) {
      Marker m = b.mark();
      definitions(constant ? CONST_DEFINITION : VAR_DEFINITION);
      // The type is optional: "x = 1" has none, "x int" has one, and a bare "x" in a const group
      // ends at statementEnd without an error.
      if (!at(ASSIGN) && !statementEnd()) {
        if (!type()) b.error("Type expected");
      }
      if (consume(ASSIGN)) expressionList();
      m.done(constant ? CONST_SPEC : VAR_SPEC);
    }

    /** A comma-separated list of new names, each its own definition node. */
    private void definitions(IElementType definitionType) {
      do {
        leaf(IDENTIFIER, definitionType);
      }
      while (at(COMMA) && la(1) == IDENTIFIER && consume(COMMA));
    }

    private void typeDeclaration() {
      Marker m = b.mark();
      b.advanceLexer();
      if (consume(LPAREN)) {
        while (!b.eof() && !at(RPAREN)) {
          int offset = b.getCurrentOffset();
          typeSpec();
          semi();
          if (offset == b.getCurrentOffset()) b.advanceLexer();
        }
        expect(RPAREN, "')'");
      }
      else {
        typeSpec();
      }
      m.done(TYPE_DECLARATION);
    }

    /** The name, type parameters, '=' of an alias and the type all sit in the spec type node. */
    private void typeSpec() {
      Marker m = b.mark();
      Marker spec = b.mark();
      // The rest is parsed even without a name so its tokens are consumed, but no spec nodes are
      // kept for it.
      boolean named = expect(IDENTIFIER, "Type name");
      // "[T any]" declares type parameters; "[N]T", "[pkg.N]T", "[N / 8]T" and "[]T" are array and slice types
      if (at(LBRACK) && la(1) == IDENTIFIER && !ARRAY_LENGTH_CONTINUATION.contains(la(2))) typeParameters();
      // The '=' of an alias such as "type A = B" is consumed without a node of its own.
      consume(ASSIGN);
      if (!type()) b.error("Type expected");
      if (!named) {
        spec.drop();
        m.drop();
        return;
      }
      spec.done(SPEC_TYPE);
      m.done(TYPE_SPEC);
    }

    private void typeParameters() {
      Marker m = b.mark();
      b.advanceLexer();
      while (at(IDENTIFIER)) {
        Marker declaration = b.mark();
        definitions(TYPE_PARAM_DEFINITION);
        constraint();
        declaration.done(TYPE_PARAMETER_DECLARATION);
        if (!consume(COMMA)) break;
      }
      expect(RBRACK, "']'");
      m.done(TYPE_PARAMETERS);
    }

    /** A constraint: one plain type, or a union of terms such as "~int | ~string". */
    private void constraint() {
      Marker elem = b.mark();
      Marker term = b.mark();
      boolean tilde = consume(TILDE);
      if (!type()) b.error("Constraint expected");
      // A single plain type stays a bare TYPE with no constraint nodes; "~int" or "int | string"
      // gives a CONSTRAINT_ELEM holding one CONSTRAINT_TERM per term.
      if (!tilde && !at(BIT_OR)) {
        term.drop();
        elem.drop();
        return;
      }
      term.done(CONSTRAINT_TERM);
      while (consume(BIT_OR)) constraintTerm();
      elem.done(CONSTRAINT_ELEM);
    }

    private void constraintTerm() {
      Marker term = b.mark();
      consume(TILDE);
      if (!type()) b.error("Type expected");
      term.done(CONSTRAINT_TERM);
    }

    private void functionOrMethodDeclaration() {
      Marker m = b.mark();
      b.advanceLexer();
      // A declaration is a method exactly when '(' follows func directly.
      boolean method = at(LPAREN);
      if (method) receiver();
      boolean named = expect(IDENTIFIER, "Function name");
      signature(true);
      if (at(LBRACE)) block();
      // Without a receiver or a name the marker is dropped, and whatever nodes the signature and
      // body built stay under the parent.
      if (method || named) m.done(method ? METHOD_DECLARATION : FUNCTION_DECLARATION);
      else m.drop();
    }

    private void receiver() {
      Marker m = b.mark();
      b.advanceLexer();
      // The receiver name is optional and is consumed as a plain token when a type follows, as in
      // "(r T)", "(r *T)" and "(r (T))".
      if (at(IDENTIFIER) && (la(1) == IDENTIFIER || la(1) == MUL || la(1) == LPAREN)) b.advanceLexer();
      if (!receiverType()) b.error("Receiver type expected");
      // A trailing comma in the receiver, "(r T,)", is accepted.
      consume(COMMA);
      expect(RPAREN, "')'");
      m.done(RECEIVER);
    }

    /**
     * The receiver's type: "T", "*T", "(T)", and for a generic type "List[K, V]", whose type arguments each declare a
     * type parameter of the method: a TYPE holding a TYPE_PARAM_DEFINITION ("_" too).
     */
    private boolean receiverType() {
      Marker m = b.mark();
      if (consume(MUL)) {
        if (!receiverType()) b.error("Type expected");
        m.done(POINTER_TYPE);
        return true;
      }
      if (consume(LPAREN)) {
        boolean inner = receiverType();
        if (!inner) b.error("Type expected");
        expect(RPAREN, "')'");
        if (inner) m.done(PAR_TYPE);
        else m.drop();
        // Returns true even when the inner type failed, because the error has already been
        // reported here and the caller would only add a second one.
        return true;
      }
      if (!at(IDENTIFIER)) {
        m.drop();
        return false;
      }
      typeReference();
      if (at(LBRACK)) {
        Marker arguments = b.mark();
        b.advanceLexer();
        while (at(IDENTIFIER)) {
          Marker argument = b.mark();
          leaf(IDENTIFIER, TYPE_PARAM_DEFINITION);
          argument.done(TYPE);
          if (!consume(COMMA)) break;
        }
        expect(RBRACK, "']'");
        arguments.done(TYPE_ARGUMENTS);
      }
      m.done(TYPE);
      return true;
    }

    private void signature(boolean typeParametersAllowed) {
      Marker m = b.mark();
      if (typeParametersAllowed && at(LBRACK)) typeParameters();
      parameters();
      // A result counts only on the signature's own line; after a line break a '(' or a type
      // belongs to what follows, such as the next method spec of an interface.
      if (at(LPAREN) && !newlineBefore()) {
        Marker result = b.mark();
        parameters();
        result.done(RESULT);
      }
      else if (TYPE_START.contains(tok()) && !newlineBefore()) {
        Marker result = b.mark();
        type();
        result.done(RESULT);
      }
      m.done(SIGNATURE);
    }

    private void parameters() {
      Marker m = b.mark();
      // Even without '(' a PARAMETERS node is made, so every SIGNATURE has one.
      if (!expect(LPAREN, "'('")) {
        m.done(PARAMETERS);
        return;
      }
      while (!b.eof() && !at(RPAREN)) {
        if (!parameterDeclaration()) break;
        if (!consume(COMMA)) break;
      }
      closeList(RPAREN, "')'");
      m.done(PARAMETERS);
    }

    /** "a, b int" and "args ...string" name their parameters; "int" and "...string" do not. */
    private boolean parameterDeclaration() {
      if (at(IDENTIFIER)) {
        Marker named = b.mark();
        definitions(PARAM_DEFINITION);
        // After the names, a type start means they really were names; in "(a [4]int)" the brackets
        // are followed by "int", so a is named, while in "(Pair[int, string])" the brackets are
        // followed by ')', so Pair is the start of a type.
        if (at(TRIPLE_DOT) || TYPE_START.contains(tok()) && !(at(LBRACK) && typeArgumentsAhead())) {
          consume(TRIPLE_DOT);
          type();
          named.done(PARAMETER_DECLARATION);
          return true;
        }
        // Rolling back returns to the first name, which is then parsed again as a type, as in
        // "(int, string)".
        named.rollbackTo();
      }
      Marker unnamed = b.mark();
      consume(TRIPLE_DOT);
      if (!type()) {
        unnamed.drop();
        b.error("Parameter expected");
        return false;
      }
      unnamed.done(PARAMETER_DECLARATION);
      return true;
    }

    /** Skips the brackets ahead, with all they hold. */
    private void skipBrackets() {
      // Expects to start at '['; depth counting skips nested brackets and stops after the matching
      // ']' or at the end of input.
      int depth = 0;
      do {
        if (at(LBRACK)) depth++;
        if (at(RBRACK)) depth--;
        b.advanceLexer();
      }
      while (!b.eof() && depth > 0);
    }

    /** Whether the brackets ahead close the type arguments of "Pair[K, V]" rather than open an array type "a [N]T". */
    private boolean typeArgumentsAhead() {
      Marker probe = b.mark();
      skipBrackets();
      boolean arguments = at(COMMA) || at(RPAREN);
      probe.rollbackTo();
      return arguments;
    }

    // ---------------------------------------------------------------- types

    private boolean type() {
      IElementType t = tok();
      Marker m = b.mark();
      if (t == IDENTIFIER) {
        typeReference();
        // Type arguments such as "List[int]" need '[' on the same line and anything but ']' right
        // after it, so a following "[]T" is not taken as arguments.
        if (at(LBRACK) && la(1) != RBRACK && !newlineBefore()) typeArguments();
        m.done(TYPE);
      }
      else if (t == LPAREN) {
        b.advanceLexer();
        boolean inner = type();
        if (!inner) b.error("Type expected");
        expect(RPAREN, "')'");
        if (inner) m.done(PAR_TYPE);
        else m.drop();
      }
      else if (t == MUL) {
        b.advanceLexer();
        if (!type()) b.error("Type expected");
        m.done(POINTER_TYPE);
      }
      else if (t == LBRACK) {
        b.advanceLexer();
        // "[]T" is a slice and "[...]T" an array with an implied length; otherwise the length is
        // an expression, parsed with the header rule lifted because it sits inside brackets.
        if (!consume(RBRACK)) {
          if (!consume(TRIPLE_DOT)) {
            boolean saved = noCompositeLit;
            noCompositeLit = false;
            if (!expression()) b.error("Array length expected");
            noCompositeLit = saved;
          }
          expect(RBRACK, "']'");
        }
        if (!type()) b.error("Element type expected");
        m.done(ARRAY_OR_SLICE_TYPE);
      }
      else if (t == MAP) {
        b.advanceLexer();
        expect(LBRACK, "'['");
        if (!type()) b.error("Key type expected");
        expect(RBRACK, "']'");
        if (!type()) b.error("Value type expected");
        m.done(MAP_TYPE);
      }
      else if (t == CHAN || t == ARROW && la(1) == CHAN) {
        // Covers "<-chan T" by taking the arrow first and then chan, and "chan T" and "chan<- T"
        // by taking chan first and then an optional arrow.
        if (consume(ARROW)) {
          b.advanceLexer();
        }
        else {
          b.advanceLexer();
          consume(ARROW);
        }
        if (!type()) b.error("Element type expected");
        m.done(CHANNEL_TYPE);
      }
      else if (t == FUNC) {
        b.advanceLexer();
        // Function types cannot declare type parameters.
        signature(false);
        m.done(FUNCTION_TYPE);
      }
      else if (t == STRUCT) {
        structType();
        m.done(STRUCT_TYPE);
      }
      else if (t == INTERFACE) {
        interfaceType();
        m.done(INTERFACE_TYPE);
      }
      else {
        m.drop();
        return false;
      }
      return true;
    }

    /** A type name, qualified by a package name when followed by '.'. */
    private void typeReference() {
      Marker ref = b.mark();
      b.advanceLexer();
      ref.done(TYPE_REFERENCE_EXPRESSION);
      if (at(DOT) && la(1) == IDENTIFIER) {
        // For "pkg.T" the reference to pkg, already complete, is wrapped by precede so the
        // qualified reference holds it as a child.
        Marker qualified = ref.precede();
        b.advanceLexer();
        b.advanceLexer();
        qualified.done(TYPE_REFERENCE_EXPRESSION);
      }
    }

    private void typeArguments() {
      Marker m = b.mark();
      b.advanceLexer();
      while (!b.eof() && !at(RBRACK)) {
        if (!type()) {
          b.error("Type expected");
          break;
        }
        if (!consume(COMMA)) break;
      }
      expect(RBRACK, "']'");
      m.done(TYPE_ARGUMENTS);
    }

    private void structType() {
      b.advanceLexer();
      // Without '{' only the struct keyword is consumed; the caller still completes the
      // STRUCT_TYPE node.
      if (!expect(LBRACE, "'{'")) return;
      boolean saved = noCompositeLit;
      noCompositeLit = false;
      while (!b.eof() && !at(RBRACE)) {
        int offset = b.getCurrentOffset();
        fieldDeclaration();
        semi();
        if (offset == b.getCurrentOffset()) b.advanceLexer();
      }
      noCompositeLit = saved;
      expect(RBRACE, "'}'");
    }

    private void fieldDeclaration() {
      Marker m = b.mark();
      // "*T" or a type name alone on its line is an embedded field; any other leading identifier
      // starts a list of named fields.
      if (at(MUL) || at(IDENTIFIER) && isEmbeddedField()) {
        Marker anonymous = b.mark();
        type();
        anonymous.done(ANONYMOUS_FIELD_DEFINITION);
      }
      else if (at(IDENTIFIER)) {
        definitions(FIELD_DEFINITION);
        if (!type()) b.error("Field type expected");
      }
      else {
        b.error("Field declaration expected");
      }
      if (STRINGS.contains(tok())) {
        Marker tag = b.mark();
        stringLiteral();
        tag.done(TAG);
      }
      m.done(FIELD_DECLARATION);
    }

    /** An embedded field is a (qualified) type name alone on its line, before an optional tag. */
    private boolean isEmbeddedField() {
      Marker probe = b.mark();
      b.advanceLexer();
      if (at(DOT) && la(1) == IDENTIFIER) {
        b.advanceLexer();
        b.advanceLexer();
      }
      // "sync.Mutex" followed by a line break is embedded, while "name string" is not because
      // another type follows the name.
      boolean embedded = b.eof() || at(SEMICOLON) || at(RBRACE) || STRINGS.contains(tok()) || newlineBefore();
      if (!embedded && at(LBRACK)) {
        // a generic embedded type "List[T]" against an array field "a [N]T": the element type follows only the latter
        skipBrackets();
        // "List[T]" followed by a line break is embedded, while in "a [4]int" the element type
        // "int" follows the brackets, so a is a named field.
        embedded = b.eof() || at(SEMICOLON) || at(RBRACE) || STRINGS.contains(tok()) || newlineBefore();
      }
      // The probe only looks ahead; rolling back leaves the position unchanged for the real parse.
      probe.rollbackTo();
      return embedded;
    }

    private void interfaceType() {
      b.advanceLexer();
      if (!expect(LBRACE, "'{'")) return;
      while (!b.eof() && !at(RBRACE)) {
        int offset = b.getCurrentOffset();
        // A name directly followed by '(' is a method, as in "Read(p []byte) (int, error)".
        if (at(IDENTIFIER) && la(1) == LPAREN) {
          Marker method = b.mark();
          b.advanceLexer();
          signature(false);
          method.done(METHOD_SPEC);
        }
        else if (at(IDENTIFIER) && isEmbeddedField()) {
          // an embedded interface: a (qualified, maybe instantiated) type name alone on its line
          Marker embedded = b.mark();
          typeReference();
          if (at(LBRACK)) typeArguments();
          embedded.done(METHOD_SPEC);
        }
        else {
          // Anything else is a type-set element such as "~int | ~string" or "int".
          Marker elem = b.mark();
          constraintTerm();
          while (consume(BIT_OR)) constraintTerm();
          elem.done(CONSTRAINT_ELEM);
        }
        semi();
        if (offset == b.getCurrentOffset()) b.advanceLexer();
      }
      expect(RBRACE, "'}'");
    }

    // ---------------------------------------------------------------- statements

    private void block() {
      Marker m = b.mark();
      boolean saved = noCompositeLit;
      // Inside a body "T{" is a composite literal again, even when the block is part of an if, for
      // or switch header.
      noCompositeLit = false;
      expect(LBRACE, "'{'");
      statements();
      expect(RBRACE, "'}'");
      noCompositeLit = saved;
      m.done(BLOCK);
    }

    private void statements() {
      // Stops at case and default so each switch or select clause ends its statement list where
      // the next clause begins.
      while (!b.eof() && !at(RBRACE) && !at(CASE) && !at(DEFAULT)) {
        int offset = b.getCurrentOffset();
        if (at(SEMICOLON)) {
          Marker empty = b.mark();
          b.advanceLexer();
          empty.done(EMPTY_STATEMENT);
          continue;
        }
        // A token that starts no statement is wrapped alone in an error and parsing continues with
        // the next one.
        if (!statement()) {
          Marker e = b.mark();
          b.advanceLexer();
          e.error("Statement expected");
          continue;
        }
        semi();
        if (offset == b.getCurrentOffset()) b.advanceLexer();
      }
    }

    private boolean statement() {
      IElementType t = tok();
      Marker m = b.mark();
      if (t == CONST || t == VAR) {
        declaration(t == CONST ? CONST_DECLARATION : VAR_DECLARATION, t == CONST);
        m.done(STATEMENT);
      }
      else if (t == TYPE_) {
        typeDeclaration();
        m.done(STATEMENT);
      }
      else if (t == LBRACE) {
        block();
        m.done(STATEMENT);
      }
      else if (t == IF) {
        // if, for, switch and select build their own outer nodes, so the marker opened here is not
        // used.
        m.drop();
        ifStatement();
      }
      else if (t == FOR) {
        m.drop();
        forStatement();
      }
      else if (t == SWITCH) {
        m.drop();
        switchStatement();
      }
      else if (t == SELECT) {
        m.drop();
        selectStatement();
      }
      else if (t == RETURN) {
        b.advanceLexer();
        if (!statementEnd()) expressionList();
        m.done(RETURN_STATEMENT);
      }
      else if (t == GO || t == DEFER) {
        b.advanceLexer();
        if (!expression()) b.error("Call expected");
        m.done(t == GO ? GO_STATEMENT : DEFER_STATEMENT);
      }
      else if (t == BREAK || t == CONTINUE || t == GOTO) {
        b.advanceLexer();
        // A label counts only on the same line: in "break\nx" the x starts the next statement.
        if (at(IDENTIFIER) && !newlineBefore()) leaf(IDENTIFIER, LABEL_REF);
        else if (t == GOTO) b.error("Label expected");
        m.done(t == BREAK ? BREAK_STATEMENT : t == CONTINUE ? CONTINUE_STATEMENT : GOTO_STATEMENT);
      }
      else if (t == FALLTHROUGH) {
        b.advanceLexer();
        m.done(FALLTHROUGH_STATEMENT);
      }
      else if (t == IDENTIFIER && la(1) == COLON) {
        leaf(IDENTIFIER, LABEL_DEFINITION);
        b.advanceLexer();
        // A label directly before '}' or at the end of input labels nothing and needs no statement
        // after it.
        if (!at(RBRACE) && !b.eof()) statement();
        m.done(LABELED_STATEMENT);
      }
      else {
        m.drop();
        // null means no expression could start here, and statements then reports the token as an
        // error.
        return simpleStatement(false) != null;
      }
      return true;
    }

    /**
     * Expression, send, inc/dec, assignment and short variable statements; with rangeAllowed
     * also the range clause of a for statement. Returns the type of the node made, null for none.
     */
    private IElementType simpleStatement(boolean rangeAllowed) {
      Marker m = b.mark();
      if (rangeAllowed && consume(RANGE)) {
        if (!expression()) b.error("Expression expected");
        m.done(RANGE_CLAUSE);
        return RANGE_CLAUSE;
      }
      if (isShortVarDeclaration()) {
        definitions(VAR_DEFINITION);
        // Consumes the ":=" that isShortVarDeclaration saw ahead.
        b.advanceLexer();
        if (rangeAllowed && consume(RANGE)) {
          if (!expression()) b.error("Expression expected");
          m.done(RANGE_CLAUSE);
          return RANGE_CLAUSE;
        }
        expressionList();
        m.done(SHORT_VAR_DECLARATION);
        // precede wraps the SHORT_VAR_DECLARATION in a SIMPLE_STATEMENT, while an assignment is
        // returned unwrapped as ASSIGNMENT_STATEMENT.
        m.precede().done(SIMPLE_STATEMENT);
        return SIMPLE_STATEMENT;
      }
      // Opened before the first expression so a whole "a, b" list can become one
      // LEFT_HAND_EXPR_LIST.
      Marker left = b.mark();
      if (!expression()) {
        left.drop();
        m.drop();
        return null;
      }
      while (consume(COMMA)) {
        if (!expression()) b.error("Expression expected");
      }
      IElementType t = tok();
      if (ASSIGN_OPERATORS.contains(t)) {
        // the operands and "=" of "k, v = range x" are the range clause's own children, as "k, v :=" are
        boolean range = rangeAllowed && t == ASSIGN && la(1) == RANGE;
        if (range) left.drop(); else left.done(LEFT_HAND_EXPR_LIST);
        Marker op = b.mark();
        b.advanceLexer();
        if (range) op.drop(); else op.done(ASSIGN_OP);
        if (range && consume(RANGE)) {
          if (!expression()) b.error("Expression expected");
          m.done(RANGE_CLAUSE);
          return RANGE_CLAUSE;
        }
        expressionList();
        m.done(ASSIGNMENT_STATEMENT);
        return ASSIGNMENT_STATEMENT;
      }
      // A '++' or '--' on the next line does not apply to the expression before it.
      if ((t == PLUS_PLUS || t == MINUS_MINUS) && !newlineBefore()) {
        left.drop();
        b.advanceLexer();
        m.done(INC_DEC_STATEMENT);
        return INC_DEC_STATEMENT;
      }
      if (t == ARROW && !newlineBefore()) {
        left.drop();
        b.advanceLexer();
        if (!expression()) b.error("Expression expected");
        m.done(SEND_STATEMENT);
        return SEND_STATEMENT;
      }
      // A plain expression statement also wraps its expressions in LEFT_HAND_EXPR_LIST.
      left.done(LEFT_HAND_EXPR_LIST);
      m.done(SIMPLE_STATEMENT);
      return SIMPLE_STATEMENT;
    }

    /** "a, b :=" ahead. */
    private boolean isShortVarDeclaration() {
      if (!at(IDENTIFIER)) return false;
      int i = 1;
      while (la(i) == COMMA && la(i + 1) == IDENTIFIER) i += 2;
      return la(i) == VAR_ASSIGN;
    }

    private void ifStatement() {
      Marker m = b.mark();
      b.advanceLexer();
      boolean saved = noCompositeLit;
      noCompositeLit = true;
      if (consume(SEMICOLON)) {
        condition();
      }
      else {
        Marker init = b.mark();
        // For "if x := f(); x > 0" the simple statement is kept as the init and the condition
        // follows the ';'; with no ';' the parse is rolled back and redone as a condition, so "if
        // x > 0" is one condition expression.
        IElementType made = simpleStatement(false);
        if (made != null && at(SEMICOLON)) {
          init.drop();
          b.advanceLexer();
          condition();
        }
        else {
          init.rollbackTo();
          condition();
        }
      }
      noCompositeLit = saved;
      // When headerEnd finds no '{' there is no block, but a following else is still parsed.
      if (headerEnd()) block();
      if (at(ELSE)) {
        Marker e = b.mark();
        b.advanceLexer();
        // An "else if" chain nests: the ELSE_STATEMENT holds the next IF_STATEMENT.
        if (at(IF)) ifStatement();
        else block();
        e.done(ELSE_STATEMENT);
      }
      m.done(IF_STATEMENT);
    }

    private void condition() {
      if (!expression()) b.error("Condition expected");
    }

    private void forStatement() {
      Marker m = b.mark();
      b.advanceLexer();
      boolean saved = noCompositeLit;
      noCompositeLit = true;
      if (!at(LBRACE)) {
        Marker clause = b.mark();
        // Covers "for {", "for cond {", "for i := 0; i < n; i++ {", "for k, v := range m {" and
        // "for range ch {".
        IElementType made = at(SEMICOLON) ? null : simpleStatement(true);
        if (made == RANGE_CLAUSE) {
          clause.drop();
        }
        else if (at(SEMICOLON)) {
          b.advanceLexer();
          // The condition may be empty, as in "for ;; {".
          if (!at(SEMICOLON)) condition();
          expect(SEMICOLON, "';'");
          if (!at(LBRACE)) simpleStatement(false);
          clause.done(FOR_CLAUSE);
        }
        else {
          // With neither ';' nor range the header is parsed again as a single condition, as in
          // "for x < 3 {".
          clause.rollbackTo();
          condition();
        }
      }
      noCompositeLit = saved;
      if (headerEnd()) block();
      m.done(FOR_STATEMENT);
    }

    /**
     * What is left of a broken if or for header up to the '{' on its line is one error, and the block opens there. With
     * no '{' on the line the header ends where it was parsed, with no block: the rest is the enclosing block's.
     */
    private boolean headerEnd() {
      if (at(LBRACE)) return true;
      Marker e = b.mark();
      while (!b.eof() && !at(LBRACE) && !newlineBefore()) b.advanceLexer();
      if (at(LBRACE)) {
        e.error("'{' expected");
        return true;
      }
      // The scanned tokens are given back to the enclosing block, and an empty error bound to the
      // left marks the end of the header.
      e.rollbackTo();
      e = b.mark();
      e.setCustomEdgeTokenBinders(com.intellij.lang.WhitespacesBinders.GREEDY_LEFT_BINDER, null);
      e.error("'{' expected");
      return false;
    }

    private void switchStatement() {
      Marker m = b.mark();
      Marker start = b.mark();
      b.advanceLexer();
      start.done(SWITCH_START);
      boolean saved = noCompositeLit;
      noCompositeLit = true;
      boolean typeSwitch = false;
      if (!at(LBRACE)) {
        Marker init = b.mark();
        IElementType made = at(SEMICOLON) ? null : simpleStatement(false);
        // "switch x := f(); x {" keeps the init and then reads the tag; with no ';' after it, the
        // init is rolled back and reparsed as the tag or guard.
        if (at(SEMICOLON)) {
          init.drop();
          b.advanceLexer();
          if (!at(LBRACE)) typeSwitch = tagOrGuard();
        }
        else {
          // with no init statement, the tag of an expression switch stands as the header's statement
          init.rollbackTo();
          Marker tag = b.mark();
          typeSwitch = tagOrGuard();
          // A type switch guard is already its own TYPE_SWITCH_GUARD node; the tag of an
          // expression switch is wrapped as a SIMPLE_STATEMENT.
          if (typeSwitch) tag.drop();
          else tag.done(SIMPLE_STATEMENT);
        }
      }
      noCompositeLit = saved;
      expect(LBRACE, "'{'");
      while (at(CASE) || at(DEFAULT)) {
        Marker clause = b.mark();
        if (consume(CASE)) {
          // A type switch's cases list types and an expression switch's cases list expressions.
          if (typeSwitch) typeList();
          else expressionList();
        }
        else {
          b.advanceLexer();
        }
        expect(COLON, "':'");
        statements();
        clause.done(typeSwitch ? TYPE_CASE_CLAUSE : EXPR_CASE_CLAUSE);
      }
      expect(RBRACE, "'}'");
      m.done(typeSwitch ? TYPE_SWITCH_STATEMENT : EXPR_SWITCH_STATEMENT);
    }

    /** The tag expression of an expression switch, or the "x := y.(type)" guard of a type switch. */
    private boolean tagOrGuard() {
      Marker guard = b.mark();
      // Only "v := x.(type)" names the variable; "x.(type)" alone has no definition.
      boolean named = at(IDENTIFIER) && la(1) == VAR_ASSIGN;
      if (named) {
        leaf(IDENTIFIER, VAR_DEFINITION);
        b.advanceLexer();
      }
      if (!expression()) b.error("Expression expected");
      // The ".(type)" suffix is recognised here from three tokens, because primary stops before
      // it.
      if (at(DOT) && la(1) == LPAREN && la(2) == TYPE_) {
        b.advanceLexer();
        b.advanceLexer();
        b.advanceLexer();
        expect(RPAREN, "')'");
        guard.done(TYPE_SWITCH_GUARD);
        return true;
      }
      if (named) {
        // "v := x" without ".(type)" turns the guard marker into an error.
        guard.error("'.(type)' expected");
      }
      else {
        guard.drop();
      }
      return false;
    }

    private void typeList() {
      Marker list = b.mark();
      if (!type()) b.error("Type expected");
      // A single type is left unwrapped; only two or more make a TYPE_LIST.
      if (!at(COMMA)) {
        list.drop();
        return;
      }
      while (consume(COMMA)) {
        if (!type()) b.error("Type expected");
      }
      list.done(TYPE_LIST);
    }

    private void selectStatement() {
      Marker m = b.mark();
      b.advanceLexer();
      expect(LBRACE, "'{'");
      while (at(CASE) || at(DEFAULT)) {
        Marker clause = b.mark();
        Marker commCase = b.mark();
        if (consume(CASE)) commCaseBody();
        else b.advanceLexer();
        commCase.done(COMM_CASE);
        expect(COLON, "':'");
        statements();
        clause.done(COMM_CLAUSE);
      }
      expect(RBRACE, "'}'");
      m.done(SELECT_STATEMENT);
    }

    /** A send "ch <- v", a receive "v, ok := <-ch" / "v = <-ch", or a bare receive "<-ch". */
    private void commCaseBody() {
      Marker m = b.mark();
      if (isShortVarDeclaration()) {
        definitions(VAR_DEFINITION);
        b.advanceLexer();
        if (!expression()) b.error("Receive expected");
        m.done(RECV_STATEMENT);
        return;
      }
      // ARROW is not a binary operator, so in "ch <- v" the list stops at "<-"; "v = <-ch"
      // continues at '=', and a bare "<-ch" matches neither branch, so no node is kept.
      expressionList();
      if (consume(ASSIGN)) {
        if (!expression()) b.error("Receive expected");
        m.done(RECV_STATEMENT);
      }
      else if (consume(ARROW)) {
        if (!expression()) b.error("Expression expected");
        m.done(SEND_STATEMENT);
      }
      else {
        m.drop();
      }
    }

    // ---------------------------------------------------------------- expressions

    private void expressionList() {
      if (!expression()) {
        b.error("Expression expected");
        return;
      }
      while (consume(COMMA)) {
        if (!expression()) b.error("Expression expected");
      }
    }

    private boolean expression() {
      // Precedence 1 admits every binary operator, starting with "||".
      return binary(1);
    }

    private static int precedence(IElementType t) {
      if (t == COND_OR) return 1;
      if (t == COND_AND) return 2;
      if (t == EQ || t == NOT_EQ || t == LESS || t == LESS_OR_EQUAL || t == GREATER || t == GREATER_OR_EQUAL) return 3;
      if (t == PLUS || t == MINUS || t == BIT_OR || t == BIT_XOR) return 4;
      if (t == MUL || t == QUOTIENT || t == REMAINDER || t == SHIFT_LEFT || t == SHIFT_RIGHT || t == BIT_AND || t == BIT_CLEAR) return 5;
      // 0 means the token is not a binary operator, which also ends an expression at "<-", ':' or
      // ','.
      return 0;
    }

    private static IElementType binaryType(int precedence) {
      return switch (precedence) {
        case 1 -> OR_EXPR;
        case 2 -> AND_EXPR;
        case 3 -> CONDITIONAL_EXPR;
        case 4 -> ADD_EXPR;
        default -> MUL_EXPR;
      };
    }

    /**
     * Precedence climbing: for "a + b * c" the '+' has level 4, the right side binary(5) takes "b
     * * c" as a MUL_EXPR, and the whole becomes an ADD_EXPR; for "a - b - c" the loop repeats at
     * level 4, giving ((a - b) - c).
     */
    private boolean binary(int minPrecedence) {
      Marker left = b.mark();
      if (!unary()) {
        left.drop();
        return false;
      }
      while (true) {
        int p = precedence(tok());
        // An operator on the next line ends the expression, so "x\n+ y" is two statements.
        if (p == 0 || p < minPrecedence || newlineBefore()) break;
        b.advanceLexer();
        if (!binary(p + 1)) b.error("Expression expected");
        left.done(binaryType(p));
        // precede opens a marker before the node just finished, so the next operator's node wraps
        // it.
        left = left.precede();
      }
      left.drop();
      return true;
    }

    private boolean unary() {
      // "<-chan int" is a channel type rather than a receive, so it goes to primary, where operand
      // parses it as a type.
      if (at(ARROW) && la(1) == CHAN) return primary();
      if (UNARY_OPERATORS.contains(tok())) {
        Marker m = b.mark();
        b.advanceLexer();
        if (!unary()) b.error("Expression expected");
        m.done(UNARY_EXPR);
        return true;
      }
      return primary();
    }

    private boolean primary() {
      Marker left = b.mark();
      if (!operand()) {
        left.drop();
        return false;
      }
      // Suffixes must be on the operand's line; a '(' or '[' on the next line starts a new
      // statement.
      while (!newlineBefore()) {
        IElementType t = tok();
        if (t == DOT) {
          if (la(1) == LPAREN) {
            // ".(type)" is left for tagOrGuard in the switch header.
            if (la(2) == TYPE_) break;
            b.advanceLexer();
            b.advanceLexer();
            if (!type()) b.error("Type expected");
            expect(RPAREN, "')'");
            left.done(TYPE_ASSERTION_EXPR);
          }
          else {
            b.advanceLexer();
            // A '.' with no name after it reports an error and ends the suffix chain.
            if (!expect(IDENTIFIER, "Identifier")) break;
            left.done(REFERENCE_EXPRESSION);
          }
        }
        else if (t == LPAREN) {
          argumentList(ARGUMENT_LIST, false);
          left.done(CALL_EXPR);
        }
        else if (t == LBRACK) {
          indexOrSlice();
          left.done(INDEX_OR_SLICE_EXPR);
        }
        else {
          break;
        }
        // Chaining through precede nests the suffixes of "a.b(c)[0]" from the inside out.
        left = left.precede();
      }
      left.drop();
      return true;
    }

    private boolean operand() {
      IElementType t = tok();
      if (LITERALS.contains(t)) {
        Marker m = b.mark();
        b.advanceLexer();
        m.done(LITERAL);
        return true;
      }
      if (STRINGS.contains(t)) {
        stringLiteral();
        return true;
      }
      if (t == IDENTIFIER) {
        // The composite literal check comes first, so "T{" is not parsed as a plain reference
        // followed by a block.
        if (isCompositeLiteralAhead()) {
          Marker m = b.mark();
          type();
          literalValue();
          m.done(COMPOSITE_LIT);
          return true;
        }
        String name = b.getTokenText();
        // make and new take a type as their first argument, as in "make([]int, n)" or "new(T)".
        if (la(1) == LPAREN && ("make".equals(name) || "new".equals(name))) {
          Marker m = b.mark();
          leaf(IDENTIFIER, REFERENCE_EXPRESSION);
          argumentList(BUILTIN_ARGUMENT_LIST, true);
          m.done(BUILTIN_CALL_EXPR);
          return true;
        }
        leaf(IDENTIFIER, REFERENCE_EXPRESSION);
        return true;
      }
      if (t == LPAREN) {
        Marker m = b.mark();
        b.advanceLexer();
        boolean saved = noCompositeLit;
        noCompositeLit = false;
        // The parentheses may hold an expression or a type, as in "(*T)(p)".
        if (!expression() && !type()) b.error("Expression expected");
        noCompositeLit = saved;
        expect(RPAREN, "')'");
        m.done(PARENTHESES_EXPR);
        return true;
      }
      if (t == FUNC) {
        Marker m = b.mark();
        b.advanceLexer();
        signature(false);
        if (at(LBRACE)) {
          block();
          m.done(FUNCTION_LIT);
        }
        else {
          // "func(int) bool" with no body is a type; precede opens a marker before it so a
          // conversion or composite literal can wrap it.
          m.done(FUNCTION_TYPE);
          typeInExpression(m.precede());
        }
        return true;
      }
      // Type literals in expressions, such as "[]int{1}", "map[K]V{}", "struct{}{}" and "chan
      // int(nil)".
      if (t == LBRACK || t == MAP || t == STRUCT || t == CHAN || t == INTERFACE || t == ARROW) {
        Marker m = b.mark();
        type();
        typeInExpression(m);
        return true;
      }
      return false;
    }

    /**
     * After a type literal in an expression: "{" makes a composite literal of it and "(" a
     * conversion; otherwise the type stands alone (as an index or builtin argument). The marker
     * given opens before the type.
     */
    private void typeInExpression(Marker outer) {
      if (at(LBRACE)) {
        literalValue();
        outer.done(COMPOSITE_LIT);
      }
      else if (at(LPAREN) && !newlineBefore()) {
        b.advanceLexer();
        boolean saved = noCompositeLit;
        noCompositeLit = false;
        if (!expression()) b.error("Expression expected");
        // A trailing comma in a conversion, "T(x,)", is accepted.
        consume(COMMA);
        noCompositeLit = saved;
        expect(RPAREN, "')'");
        outer.done(CONVERSION_EXPR);
      }
      else {
        outer.drop();
      }
    }

    /**
     * "T{", "pkg.T{" and "T[args]{" ahead, where a composite literal may start here; a line break
     * before the "{" ends the statement instead.
     */
    private boolean isCompositeLiteralAhead() {
      // In a header "if x == T {" parses as the comparison x == T followed by the body.
      if (noCompositeLit) return false;
      Marker probe = b.mark();
      b.advanceLexer();
      if (at(DOT) && la(1) == IDENTIFIER) {
        b.advanceLexer();
        b.advanceLexer();
      }
      // "List[int]{" is a composite literal; the brackets are skipped by depth counting, including
      // nested ones.
      if (at(LBRACK) && !newlineBefore()) {
        int depth = 0;
        do {
          if (at(LBRACK)) depth++;
          else if (at(RBRACK)) depth--;
          b.advanceLexer();
        }
        while (!b.eof() && depth > 0);
      }
      boolean result = at(LBRACE) && !newlineBefore();
      probe.rollbackTo();
      return result;
    }

    private void argumentList(IElementType listType, boolean typeFirst) {
      Marker m = b.mark();
      b.advanceLexer();
      boolean saved = noCompositeLit;
      noCompositeLit = false;
      boolean first = true;
      while (!b.eof() && !at(RPAREN)) {
        // Only the first argument of make or new is tried as a type and then as an expression,
        // unless it starts with a literal; all other arguments are expressions.
        boolean parsed = first && typeFirst && !LITERALS.contains(tok()) ? type() || expression() : expression();
        if (!parsed) {
          b.error("Expression expected");
          break;
        }
        first = false;
        // A variadic spread such as "f(xs...)" is accepted after any argument.
        consume(TRIPLE_DOT);
        if (!consume(COMMA)) break;
      }
      noCompositeLit = saved;
      closeList(RPAREN, "')'");
      m.done(listType);
    }

    /** "[i]", "[lo:hi]", "[lo:hi:max]", and the type arguments "[int, string]" of a generic function. */
    private void indexOrSlice() {
      b.advanceLexer();
      boolean saved = noCompositeLit;
      noCompositeLit = false;
      // A slice may open with a colon, as in "[:hi]".
      if (!at(COLON)) {
        if (!expression() && !type()) b.error("Index expected");
      }
      // Each ':' may be followed by an expression, covering "[lo:]", "[lo:hi]" and "[lo:hi:max]".
      while (consume(COLON)) {
        if (!at(COLON) && !at(RBRACK)) expression();
      }
      // Comma-separated extra items are type arguments such as "f[int, string]"; a trailing comma
      // before ']' is allowed.
      while (consume(COMMA)) {
        if (at(RBRACK)) break;
        if (!expression() && !type()) b.error("Type expected");
      }
      noCompositeLit = saved;
      expect(RBRACK, "']'");
    }

    private void literalValue() {
      Marker m = b.mark();
      b.advanceLexer();
      boolean saved = noCompositeLit;
      noCompositeLit = false;
      while (!b.eof() && !at(RBRACE)) {
        int offset = b.getCurrentOffset();
        element();
        if (!consume(COMMA)) break;
        // Progress guard: if an element and its comma consumed nothing, the loop ends rather than
        // repeating.
        if (offset == b.getCurrentOffset()) break;
      }
      noCompositeLit = saved;
      // closeList makes "T{\n a: 1\n}" report the missing comma right after 1.
      closeList(RBRACE, "'}'");
      m.done(LITERAL_VALUE);
    }

    private void element() {
      Marker m = b.mark();
      // "name: value" makes the key a FIELD_NAME; otherwise the first item becomes a KEY if a ':'
      // follows it, as in "map[K]V{k: v}", and a VALUE if not.
      if (at(IDENTIFIER) && la(1) == COLON) {
        Marker key = b.mark();
        leaf(IDENTIFIER, FIELD_NAME);
        key.done(KEY);
        b.advanceLexer();
        value();
      }
      else {
        Marker first = b.mark();
        valueContent();
        if (consume(COLON)) {
          first.done(KEY);
          value();
        }
        else {
          first.done(VALUE);
        }
      }
      m.done(ELEMENT);
    }

    private void value() {
      Marker v = b.mark();
      valueContent();
      v.done(VALUE);
    }

    private void valueContent() {
      // A bare "{...}" is a literal whose type is left out, as in the inner elements of
      // "[][]int{{1}, {2}}".
      if (at(LBRACE)) literalValue();
      else if (!expression()) b.error("Value expected");
    }

    private void stringLiteral() {
      Marker m = b.mark();
      b.advanceLexer();
      m.done(STRING_LITERAL);
    }
  }
}
