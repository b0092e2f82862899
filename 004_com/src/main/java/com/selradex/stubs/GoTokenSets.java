package com.selradex.stubs;

import com.intellij.psi.tree.TokenSet;

import static com.selradex.GoTypes.*;

/** Groups of Go element and token types that the stubs, inspections and intentions test against. */
public final class GoTokenSets {
  /** The type nodes. */
  public static final TokenSet TYPES_SET = TokenSet.create(
    TYPE, SPEC_TYPE, TYPE_PARAMETER, PAR_TYPE, POINTER_TYPE, ARRAY_OR_SLICE_TYPE, MAP_TYPE, CHANNEL_TYPE, FUNCTION_TYPE,
    STRUCT_TYPE, INTERFACE_TYPE, TYPE_LIST);

  /** The expression nodes. */
  public static final TokenSet EXPRESSIONS_SET = TokenSet.create(
    REFERENCE_EXPRESSION, PARENTHESES_EXPR, UNARY_EXPR, ADD_EXPR, MUL_EXPR, CONDITIONAL_EXPR, AND_EXPR, OR_EXPR, CALL_EXPR,
    BUILTIN_CALL_EXPR, CONVERSION_EXPR, INDEX_OR_SLICE_EXPR, TYPE_ASSERTION_EXPR, COMPOSITE_LIT, FUNCTION_LIT, LITERAL,
    STRING_LITERAL);

  public static final TokenSet FUNCTION_OR_METHOD = TokenSet.create(FUNCTION_DECLARATION, METHOD_DECLARATION);

  /** Bodies: what is declared in them is local, so it gets no stub (types of a local type spec excepted). */
  public static final TokenSet CONSUMABLE = TokenSet.create(BLOCK);

  /** The nodes whose statements or members are separated by semicolons. */
  public static final TokenSet BLOCKS = TokenSet.create(BLOCK, EXPR_CASE_CLAUSE, TYPE_CASE_CLAUSE, COMM_CLAUSE, STRUCT_TYPE, INTERFACE_TYPE);

  /** The nodes a comment right before them documents. */
  public static final TokenSet COMMENTS_BEFORE_SET = TokenSet.create(
    PACKAGE_CLAUSE, IMPORT_DECLARATION, IMPORT_SPEC, CONST_DECLARATION, CONST_SPEC, VAR_DECLARATION, VAR_SPEC, TYPE_DECLARATION,
    TYPE_SPEC, FUNCTION_DECLARATION, METHOD_DECLARATION, FIELD_DECLARATION, METHOD_SPEC);

  /** The nodes a comment at the end of their line documents too. */
  public static final TokenSet COMMENTS_AFTER_SET = TokenSet.create(
    PACKAGE_CLAUSE, IMPORT_SPEC, CONST_SPEC, VAR_SPEC, TYPE_SPEC, FIELD_DECLARATION, METHOD_SPEC);

  /** The binary operators whose result changes when the operands are swapped. */
  public static final TokenSet ASYMMETRIC_ARITHMETIC_OPERATORS = TokenSet.create(MINUS, QUOTIENT, REMAINDER, SHIFT_LEFT, SHIFT_RIGHT, BIT_CLEAR);

  private GoTokenSets() {
  }
}
