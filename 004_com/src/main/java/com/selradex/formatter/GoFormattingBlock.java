package com.selradex.formatter;

import com.selradex.GoFileElementType;
import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarOrConstSpec;
import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A block of the Go formatting model for one node: statements, fields, specs and list elements between braces or
 * parentheses are indented one level (a tab), case clauses stay at their switch's level, and the spacing between two
 * tokens is gofmt's: none inside brackets and before commas, one after commas, keywords and assignments, and around a
 * binary operator as gofmt's precedence cutoff decides.
 */
public class GoFormattingBlock implements ASTBlock {
  private static final TokenSet BRACE_CONTAINERS = TokenSet.create(
    GoTypes.BLOCK, GoTypes.LITERAL_VALUE, GoTypes.STRUCT_TYPE, GoTypes.INTERFACE_TYPE);
  private static final TokenSet SWITCHES = TokenSet.create(
    GoTypes.EXPR_SWITCH_STATEMENT, GoTypes.TYPE_SWITCH_STATEMENT, GoTypes.SELECT_STATEMENT);
  private static final TokenSet CASE_CLAUSES = TokenSet.create(
    GoTypes.EXPR_CASE_CLAUSE, GoTypes.TYPE_CASE_CLAUSE, GoTypes.COMM_CLAUSE);
  private static final TokenSet PAREN_CONTAINERS = TokenSet.create(
    GoTypes.IMPORT_DECLARATION, GoTypes.CONST_DECLARATION, GoTypes.VAR_DECLARATION, GoTypes.TYPE_DECLARATION,
    GoTypes.ARGUMENT_LIST, GoTypes.BUILTIN_ARGUMENT_LIST, GoTypes.PARAMETERS, GoTypes.RESULT, GoTypes.TYPE_PARAMETERS,
    GoTypes.TYPE_ARGUMENTS, GoTypes.PARENTHESES_EXPR);
  private static final TokenSet GROUPED_DECLARATIONS = TokenSet.create(
    GoTypes.IMPORT_DECLARATION, GoTypes.CONST_DECLARATION, GoTypes.VAR_DECLARATION, GoTypes.TYPE_DECLARATION);
  private static final TokenSet BINARY_EXPRESSIONS = TokenSet.create(
    GoTypes.ADD_EXPR, GoTypes.MUL_EXPR, GoTypes.CONDITIONAL_EXPR, GoTypes.AND_EXPR, GoTypes.OR_EXPR);
  private static final TokenSet ASSIGNMENTS = TokenSet.create(
    GoTypes.ASSIGN, GoTypes.VAR_ASSIGN, GoTypes.PLUS_ASSIGN, GoTypes.MINUS_ASSIGN, GoTypes.MUL_ASSIGN,
    GoTypes.QUOTIENT_ASSIGN, GoTypes.REMAINDER_ASSIGN, GoTypes.BIT_AND_ASSIGN, GoTypes.BIT_OR_ASSIGN,
    GoTypes.BIT_XOR_ASSIGN, GoTypes.BIT_CLEAR_ASSIGN, GoTypes.SHIFT_LEFT_ASSIGN, GoTypes.SHIFT_RIGHT_ASSIGN, GoTypes.ASSIGN_OP);
  private static final TokenSet NO_SPACE_BEFORE = TokenSet.create(
    GoTypes.COMMA, GoTypes.SEMICOLON, GoTypes.RPAREN, GoTypes.RBRACK, GoTypes.DOT, GoTypes.PLUS_PLUS, GoTypes.MINUS_MINUS);
  private static final TokenSet NO_SPACE_AFTER = TokenSet.create(GoTypes.LPAREN, GoTypes.LBRACK, GoTypes.DOT);
  private static final TokenSet WORD_ENDS = TokenSet.orSet(
    TokenSet.create(GoTypes.IDENTIFIER, GoTypes.RPAREN, GoTypes.RBRACE, GoTypes.STRING, GoTypes.RAW_STRING, GoTypes.CHAR),
    GoParserDefinition.Lazy.NUMBERS, GoParserDefinition.Lazy.KEYWORDS);
  private static final TokenSet WORD_STARTS = TokenSet.orSet(
    TokenSet.create(GoTypes.IDENTIFIER, GoTypes.STRING, GoTypes.RAW_STRING, GoTypes.CHAR),
    GoParserDefinition.Lazy.NUMBERS, GoParserDefinition.Lazy.KEYWORDS);
  /** Entries whose cells gofmt lines up in columns with those of the entries on the lines next to them. */
  private static final TokenSet COLUMN_ENTRIES = TokenSet.create(
    GoTypes.FIELD_DECLARATION, GoTypes.ELEMENT, GoTypes.CONST_SPEC, GoTypes.VAR_SPEC, GoTypes.TYPE_SPEC,
    GoTypes.FUNCTION_DECLARATION, GoTypes.METHOD_DECLARATION);

  private final @Nullable GoFormattingBlock myParent;
  private final @NotNull ASTNode myNode;
  private final @Nullable Indent myIndent;
  private final @Nullable Wrap myWrap;
  private final @Nullable Alignment myAlignment;
  private final @NotNull GoFormattingContext myContext;
  private List<Block> mySubBlocks;
  private int myExprDepth = -1;
  /** Of an entry in a run of lines whose cells gofmt lines up: the columns of its type (or '='), '=' and tag. */
  private Alignment[] myColumns;
  /** Of a const or var spec: whether gofmt keeps its type column, where its '=' goes after the types of its run. */
  private boolean myKeepType;
  /** Of a spec of a run that has an '=' in the type column with no type: the spaces before its columns are kept. */
  private boolean myKeepSpaces;

  /** Null indent and context are taken from the parent: the indent its rules give this child, and its context. */
  public GoFormattingBlock(@Nullable GoFormattingBlock parent, @NotNull ASTNode node, @Nullable Indent indent,
                           @Nullable Wrap wrap, @Nullable Alignment alignment, @Nullable GoFormattingContext context) {
    myParent = parent;
    myNode = node;
    myIndent = indent != null ? indent : parent != null ? parent.childIndent(node) : Indent.getNoneIndent();
    myWrap = wrap;
    myAlignment = alignment != null || parent == null ? alignment : parent.cellAlignment(node, false);
    if (context == null && parent == null) throw new IllegalArgumentException("a root block needs a formatting context");
    myContext = context != null ? context : parent.myContext;
  }

  @Override
  public @NotNull ASTNode getNode() {
    return myNode;
  }

  public @NotNull GoFormattingContext getContext() {
    return myContext;
  }

  /** gofmt's expression depth of this node, which decides the spaces around binary operators inside it. */
  public int getExprDepth() {
    if (myExprDepth < 0) {
      myExprDepth = myParent == null ? 1 : GoFormatterUtil.getChildExprDepth(myParent, myNode.getPsi());
    }
    return myExprDepth;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    TextRange range = myNode.getTextRange();
    // gofmt drops the white space at the end of a line comment, which the lexer takes into the comment
    if (myNode.getElementType() != GoParserDefinition.Lazy.LINE_COMMENT) return range;
    return TextRange.from(range.getStartOffset(), myNode.getText().stripTrailing().length());
  }

  /**
   * Puts the entries of a struct, a keyed literal, a grouped declaration or a file (its one-line functions, whose bodies
   * gofmt lines up) into runs as gofmt's columns run: entries each starting the line after the one before, which broke
   * no line (in a literal, that breaks none either). The entries of a run share the alignments of their columns; tags
   * share theirs while the fields have tags.
   */
  private void alignColumns(@NotNull List<Block> blocks) {
    IElementType type = myNode.getElementType();
    if (type != GoTypes.STRUCT_TYPE && type != GoTypes.LITERAL_VALUE && type != GoFileElementType.INSTANCE &&
        !(GROUPED_DECLARATIONS.contains(type) && myNode.findChildByType(GoTypes.LPAREN) != null)) return;
    List<GoFormattingBlock> entries = new ArrayList<>();
    for (Block block : blocks) {
      if (block instanceof GoFormattingBlock entry && COLUMN_ENTRIES.contains(entry.myNode.getElementType())) entries.add(entry);
    }
    keepTypeColumn(entries);
    String text = myNode.getText();
    int base = myNode.getStartOffset();
    int prevEnd = -1;
    Alignment[] columns = null;
    for (GoFormattingBlock entry : entries) {
      ASTNode node = entry.myNode;
      int start = node.getStartOffset() - base;
      boolean multiline = node.getText().indexOf('\n') >= 0;
      boolean cells = switch (node.getPsi()) {
        case GoFieldDeclaration field -> !field.getFieldDefinitionList().isEmpty();
        case GoElement element -> element.getKey() != null && !multiline;
        case GoVarOrConstSpec<?> spec -> spec.getType() != null || spec.getAssign() != null;
        case GoFunctionOrMethodDeclaration function -> !multiline;
        default -> true;
      };
      int spaceStart = start;
      while (spaceStart > 0 && Character.isWhitespace(text.charAt(spaceStart - 1))) spaceStart--;
      boolean ownLine = text.substring(spaceStart, start).indexOf('\n') >= 0;
      boolean tag = node.findChildByType(GoTypes.TAG) != null;
      if (!cells || !ownLine) columns = null;
      else if (columns == null || prevEnd < 0 || StringUtil.countNewLines(text.substring(prevEnd, start)) != 1) {
        columns = new Alignment[]{Alignment.createAlignment(), Alignment.createAlignment(), null};
      }
      else columns = columns.clone();
      // a tag after a type that spans lines is no cell of the run: gofmt writes it one space after the type's end
      if (columns != null) columns[2] = !tag || multiline ? null : columns[2] != null ? columns[2] : Alignment.createAlignment();
      entry.myColumns = columns;
      prevEnd = multiline ? -1 : start + node.getTextLength();
    }
    // no block stands for the empty type cell before such a spec's '=', so the names there don't widen the type column
    Set<Alignment> keepSpaces = new HashSet<>();
    for (GoFormattingBlock entry : entries) {
      if (entry.myColumns != null && entry.myKeepType && ((GoVarOrConstSpec<?>)entry.myNode.getPsi()).getType() == null) {
        keepSpaces.add(entry.myColumns[0]);
      }
    }
    for (GoFormattingBlock entry : entries) {
      if (entry.myColumns == null || !keepSpaces.contains(entry.myColumns[0])) continue;
      entry.myColumns = null;
      entry.myKeepSpaces = true;
    }
  }

  /** gofmt's type column of const and var specs: kept in a run of specs with values where one of them has a type. */
  private static void keepTypeColumn(@NotNull List<GoFormattingBlock> entries) {
    int runStart = -1;
    boolean keepType = false;
    for (int i = 0; i <= entries.size(); i++) {
      GoVarOrConstSpec<?> spec = i < entries.size() && entries.get(i).myNode.getPsi() instanceof GoVarOrConstSpec<?> s ? s : null;
      boolean values = spec != null && spec.getAssign() != null;
      if (values && runStart < 0) {
        runStart = i;
        keepType = false;
      }
      else if (!values && runStart >= 0) {
        for (int k = runStart; k < i; k++) entries.get(k).myKeepType = keepType;
        runStart = -1;
      }
      if (spec != null && spec.getType() != null) keepType = true;
    }
  }

  /** The alignment of a child of this entry that is a cell of its columns (of a type spec's, a child of its spec type). */
  private @Nullable Alignment cellAlignment(@NotNull ASTNode child, boolean inSpecType) {
    if (myColumns == null) {
      boolean specType = myNode.getElementType() == GoTypes.SPEC_TYPE && myParent != null && !inSpecType;
      return specType ? myParent.cellAlignment(child, true) : null;
    }
    IElementType childType = child.getElementType();
    boolean isType = child.getPsi() instanceof GoType;
    return switch (myNode.getPsi()) {
      case GoFieldDeclaration field -> isType ? myColumns[0] : childType == GoTypes.TAG ? myColumns[2] : null;
      case GoElement element -> childType == GoTypes.VALUE ? myColumns[0] : null;
      case GoVarOrConstSpec<?> spec -> isType ? myColumns[0] :
                                        childType != GoTypes.ASSIGN ? null : myColumns[myKeepType || spec.getType() != null ? 1 : 0];
      case GoFunctionOrMethodDeclaration function -> childType == GoTypes.BLOCK ? myColumns[0] : null;
      default -> inSpecType && (childType == GoTypes.ASSIGN || isType && child.getTreeParent().findChildByType(GoTypes.ASSIGN) == null)
                 ? myColumns[0] : null;
    };
  }

  @Override
  public @NotNull List<Block> getSubBlocks() {
    if (mySubBlocks == null) {
      List<Block> blocks = new ArrayList<>();
      if (!isLeaf()) GoFormatterUtil.addSubBlocks(this, myNode.getFirstChildNode(), null, blocks);
      alignColumns(blocks);
      mySubBlocks = blocks;
    }
    return mySubBlocks;
  }

  @Override
  public @Nullable Wrap getWrap() {
    return myWrap;
  }

  @Override
  public @Nullable Indent getIndent() {
    return myIndent;
  }

  @Override
  public @Nullable Alignment getAlignment() {
    return myAlignment;
  }

  @Override
  public boolean isIncomplete() {
    ASTNode last = myNode.getLastChildNode();
    IElementType type = myNode.getElementType();
    if (BRACE_CONTAINERS.contains(type) || SWITCHES.contains(type)) return last == null || last.getElementType() != GoTypes.RBRACE;
    return false;
  }

  @Override
  public boolean isLeaf() {
    return myNode.getFirstChildNode() == null || GoParserDefinition.Lazy.COMMENTS.contains(myNode.getElementType());
  }

  @Override
  public @NotNull ChildAttributes getChildAttributes(int newChildIndex) {
    IElementType type = myNode.getElementType();
    boolean indented = BRACE_CONTAINERS.contains(type) || CASE_CLAUSES.contains(type) || PAREN_CONTAINERS.contains(type);
    return new ChildAttributes(indented ? Indent.getNormalIndent() : Indent.getNoneIndent(), null);
  }

  /** The indent of a child starting a line, relative to the line this block starts on. */
  private @NotNull Indent childIndent(@NotNull ASTNode child) {
    IElementType type = myNode.getElementType();
    IElementType childType = child.getElementType();
    if (BRACE_CONTAINERS.contains(type)) {
      if (childType == GoTypes.LBRACE || childType == GoTypes.RBRACE) return Indent.getNoneIndent();
      // gofmt writes a label one level left of the statements around it
      if (childType == GoTypes.LABELED_STATEMENT) return Indent.getNoneIndent();
      return isAfter(child, GoTypes.LBRACE) ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    if (type == GoTypes.LABELED_STATEMENT) {
      return childType == GoTypes.LABEL_DEFINITION || childType == GoTypes.COLON ? Indent.getNoneIndent() : Indent.getNormalIndent();
    }
    if (CASE_CLAUSES.contains(type)) {
      return isAfter(child, GoTypes.COLON) ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    if (PAREN_CONTAINERS.contains(type)) {
      IElementType open = type == GoTypes.TYPE_PARAMETERS || type == GoTypes.TYPE_ARGUMENTS ? GoTypes.LBRACK : GoTypes.LPAREN;
      IElementType close = open == GoTypes.LBRACK ? GoTypes.RBRACK : GoTypes.RPAREN;
      if (childType == open || childType == close) return Indent.getNoneIndent();
      return isAfter(child, open) ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    if (BINARY_EXPRESSIONS.contains(type)) {
      // a line broken after an operator goes on one level in
      PsiElement psi = myNode.getPsi();
      return psi instanceof GoBinaryExpr binary && child.getPsi() == binary.getRight() ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    return Indent.getNoneIndent();
  }

  private static boolean isAfter(@NotNull ASTNode child, @NotNull IElementType type) {
    for (ASTNode prev = child.getTreePrev(); prev != null; prev = prev.getTreePrev()) {
      if (prev.getElementType() == type) return true;
    }
    return false;
  }

  @Override
  public @Nullable Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    if (!(child1 instanceof GoFormattingBlock block1) || !(child2 instanceof GoFormattingBlock block2)) return null;
    ASTNode node1 = block1.myNode;
    ASTNode node2 = block2.myNode;
    ASTNode leftLeaf = lastLeaf(node1);
    ASTNode rightLeaf = firstLeaf(node2);
    IElementType left = leftLeaf.getElementType();
    IElementType right = rightLeaf.getElementType();
    IElementType type = myNode.getElementType();
    IElementType type1 = node1.getElementType();
    IElementType type2 = node2.getElementType();

    // what the parser could not read keeps its white space as written: an expression holding an error, a { after one
    if (myNode.getPsi() instanceof GoExpression && myNode.findChildByType(TokenType.ERROR_ELEMENT) != null || block2.braceAfterError()) {
      return Spacing.getReadOnlySpacing();
    }
    if (left == GoParserDefinition.Lazy.LINE_COMMENT) return lineFeed();
    if (GoParserDefinition.Lazy.COMMENTS.contains(right)) return atLeastOneSpace();
    if (GoParserDefinition.Lazy.COMMENTS.contains(left)) return keep();
    if (type == GoTypes.INDEX_OR_SLICE_EXPR && (left == GoTypes.COLON || right == GoTypes.COLON)) return keep();
    // gofmt puts each statement of a block or a case clause on a line of its own
    if ((type == GoTypes.BLOCK || CASE_CLAUSES.contains(type)) && node1.getPsi() instanceof GoStatement && node2.getPsi() instanceof GoStatement) {
      return lineFeed();
    }

    // binary operators: spaced when their precedence is below gofmt's cutoff for the expression
    if (BINARY_EXPRESSIONS.contains(type) && myNode.getPsi() instanceof GoBinaryExpr binary) {
      PsiElement operator = binary.getOperator();
      if (operator != null && (node1.getPsi() == operator || node2.getPsi() == operator)) {
        int precedence = GoFormatterUtil.getPrecedence(operator.getNode().getElementType());
        int spaces = precedence < GoFormatterUtil.cutoff(myContext, binary, getExprDepth()) ? 1 : 0;
        return spaces(spaces);
      }
    }
    if (ASSIGNMENTS.contains(type1) || ASSIGNMENTS.contains(left)) return oneSpace();
    if (myKeepSpaces && (ASSIGNMENTS.contains(right) || node2.getPsi() instanceof GoType)) return atLeastOneSpace();
    if (ASSIGNMENTS.contains(type2) || ASSIGNMENTS.contains(right)) return oneSpace();
    if (type == GoTypes.SEND_STATEMENT && (left == GoTypes.ARROW || right == GoTypes.ARROW)) return oneSpace();
    if (type == GoTypes.CHANNEL_TYPE) {
      return left == GoTypes.ARROW && right == GoTypes.CHAN || left == GoTypes.CHAN && right == GoTypes.ARROW ? noSpace() : oneSpace();
    }

    // gofmt starts each top-level declaration on a line of its own, after a blank line where the keyword changes
    if (type == GoFileElementType.INSTANCE && left != GoTypes.SEMICOLON && right != GoTypes.SEMICOLON) {
      return Spacing.createSpacing(0, 0, firstLeaf(node1).getElementType() == right ? 1 : 2, true, GoFormattingRules.KEEP_BLANK_LINES);
    }

    // gofmt keeps no blank line just inside the parentheses of a grouped declaration
    if (GROUPED_DECLARATIONS.contains(type) && (left == GoTypes.LPAREN || right == GoTypes.RPAREN)) {
      return Spacing.createSpacing(0, 0, 0, true, 0);
    }
    // gofmt keeps no blank line inside the braces of a struct or an interface (empty ones too), nor before the } of a literal
    boolean body = type == GoTypes.STRUCT_TYPE || type == GoTypes.INTERFACE_TYPE;
    if (right == GoTypes.RBRACE) {
      if (left == GoTypes.LBRACE) return body ? Spacing.createSpacing(0, 0, 0, true, 0) : noSpace();
      return type == GoTypes.LITERAL_VALUE ? Spacing.createSpacing(0, 0, 0, true, 0) : body ? Spacing.createSpacing(1, 1, 0, true, 0) : oneSpace();
    }
    if (left == GoTypes.LBRACE) return type == GoTypes.LITERAL_VALUE ? noSpace() : body ? Spacing.createSpacing(1, 1, 0, true, 0) : oneSpace();
    if (NO_SPACE_BEFORE.contains(right)) return noSpace();
    if (right == GoTypes.COLON) return noSpace();
    if (right == GoTypes.TRIPLE_DOT) return type == GoTypes.PARAMETER_DECLARATION ? oneSpace() : noSpace();
    if (NO_SPACE_AFTER.contains(left) || left == GoTypes.TRIPLE_DOT) return noSpace();
    if (left == GoTypes.COMMA || left == GoTypes.SEMICOLON || left == GoTypes.COLON) return oneSpace();
    if (type == GoTypes.UNARY_EXPR || type == GoTypes.POINTER_TYPE) return noSpace();

    if (right == GoTypes.LBRACE) {
      if (type2 == GoTypes.LITERAL_VALUE) return noSpace();
      // struct{} and interface{ M() } on one line, struct { and interface { when the body spans lines
      if (type == GoTypes.STRUCT_TYPE || type == GoTypes.INTERFACE_TYPE) return myNode.getText().indexOf('\n') >= 0 ? oneSpace() : noSpace();
      return oneSpace();
    }
    if (right == GoTypes.LPAREN) {
      if (type2 == GoTypes.RECEIVER || type2 == GoTypes.RESULT) return oneSpace();
      return GoParserDefinition.Lazy.KEYWORDS.contains(left) && left != GoTypes.FUNC ? oneSpace() : noSpace();
    }
    if (right == GoTypes.LBRACK) {
      if (left == GoTypes.MAP || left == GoTypes.RBRACK) return noSpace();
      // the [ of an array or slice type starts an operand or a type: func f() []int, return []int{1}
      return rightLeaf.getTreeParent().getElementType() == GoTypes.ARRAY_OR_SLICE_TYPE ? oneSpace() : noSpace();
    }
    if (left == GoTypes.RBRACK) return type1 == GoTypes.TYPE_PARAMETERS && type == GoTypes.SPEC_TYPE ? oneSpace() : noSpace();
    if (WORD_ENDS.contains(left) && (WORD_STARTS.contains(right) || right == GoTypes.MUL || right == GoTypes.ARROW)) {
      return oneSpace();
    }
    return keep();
  }

  /** Whether this block is in one that starts with a { the parser could not join to the code before it. */
  private boolean braceAfterError() {
    for (GoFormattingBlock block = this; block != null; block = block.myParent) {
      ASTNode prev = block.myNode.getTreePrev();
      if (prev != null && prev.getElementType() == TokenType.ERROR_ELEMENT && firstLeaf(block.myNode).getElementType() == GoTypes.LBRACE) return true;
    }
    return false;
  }

  private static @NotNull ASTNode lastLeaf(@NotNull ASTNode node) {
    ASTNode last = node;
    while (last.getLastChildNode() != null && !GoParserDefinition.Lazy.COMMENTS.contains(last.getElementType())) {
      ASTNode child = last.getLastChildNode();
      while (child != null && GoFormatterUtil.isEmptyOrWhitespace(child)) child = child.getTreePrev();
      if (child == null) break;
      last = child;
    }
    return last;
  }

  private static @NotNull ASTNode firstLeaf(@NotNull ASTNode node) {
    ASTNode first = node;
    while (first.getFirstChildNode() != null && !GoParserDefinition.Lazy.COMMENTS.contains(first.getElementType())) {
      ASTNode child = first.getFirstChildNode();
      while (child != null && GoFormatterUtil.isEmptyOrWhitespace(child)) child = child.getTreeNext();
      if (child == null) break;
      first = child;
    }
    return first;
  }

  private static Spacing spaces(int spaces) {
    return Spacing.createSpacing(spaces, spaces, 0, true, GoFormattingRules.KEEP_BLANK_LINES);
  }

  private static Spacing noSpace() {
    return spaces(0);
  }

  private static Spacing oneSpace() {
    return spaces(1);
  }

  /** One space at least; more are kept, as gofmt writes them to line up columns. */
  private static Spacing atLeastOneSpace() {
    return Spacing.createSpacing(1, Integer.MAX_VALUE, 0, true, GoFormattingRules.KEEP_BLANK_LINES);
  }

  private static Spacing lineFeed() {
    return Spacing.createSpacing(0, 0, 1, true, GoFormattingRules.KEEP_BLANK_LINES);
  }

  /** The spaces written are kept; line breaks too, but no more than gofmt's one blank line. */
  private static Spacing keep() {
    return Spacing.createSpacing(0, Integer.MAX_VALUE, 0, true, GoFormattingRules.KEEP_BLANK_LINES);
  }
}
