/*
 * Gives every Go PSI element kind a typed callback whose default body forwards to a broader kind,
 * so a subclass overrides only the levels it needs and inherits the forwarding for the rest.
 * Elements enter through their accept(GoVisitorBase) methods, which call the callback for their
 * exact kind. The forwarding follows this class's own grouping, not every Java supertype: a var
 * declaration, for example, never reaches visitTopLevelDeclaration by default. The class has no
 * fields, so any state lives in subclasses.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Typed callbacks for every Go PSI element; each one falls back to the callback of the element's
 * more general kind, ending at visitElement.
 */
public class GoVisitorBase extends PsiElementVisitor {
  /**
   * Every default chain in this class ends at this method, which hands the element on to
   * visitElement.
   */
  public void visitCompositeElement(@NotNull GoCompositeElement o) {
    visitElement(o);
  }

  /**
   * Definitions, specs, receivers, labels and fields meet here, so one override sees every kind
   * that forwards to it.
   */
  public void visitNamedElement(@NotNull GoNamedElement o) {
    visitCompositeElement(o);
  }

  public void visitExpression(@NotNull GoExpression o) {
    visitCompositeElement(o);
  }

  public void visitType(@NotNull GoType o) {
    visitCompositeElement(o);
  }

  /**
   * Pointer, array, map, channel, function, struct and interface types reach visitType through
   * this level.
   */
  public void visitCompositeType(@NotNull GoCompositeType o) {
    visitType(o);
  }

  public void visitResolvable(@NotNull GoResolvable o) {
    visitCompositeElement(o);
  }

  /**
   * Add, mul, conditional, and and or expressions all pass through here before visitExpression.
   */
  public void visitBinaryExpr(@NotNull GoBinaryExpr o) {
    visitExpression(o);
  }

  public void visitCaseClause(@NotNull GoCaseClause o) {
    visitCompositeElement(o);
  }

  /**
   * Switches count as statements, so overriding visitStatement also sees expression and type
   * switches unless their own callbacks are overridden.
   */
  public void visitSwitchStatement(@NotNull GoSwitchStatement o) {
    visitStatement(o);
  }

  public void visitTopLevelDeclaration(@NotNull GoTopLevelDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitVarOrConstDeclaration(@NotNull GoVarOrConstDeclaration o) {
    visitCompositeElement(o);
  }

  /**
   * Var and const specs meet here; through visitVarSpec this also includes short declarations,
   * receive statements and range clauses.
   */
  public void visitVarOrConstSpec(@NotNull GoVarOrConstSpec o) {
    visitCompositeElement(o);
  }

  public void visitVarOrConstDefinition(@NotNull GoVarOrConstDefinition o) {
    visitNamedElement(o);
  }

  /**
   * Functions and methods route through visitNamedSignatureOwner, which sends them on to
   * visitTopLevelDeclaration when they implement it.
   */
  public void visitFunctionOrMethodDeclaration(@NotNull GoFunctionOrMethodDeclaration o) {
    visitNamedSignatureOwner(o);
  }

  /** A function or method declaration, which goes on to {@link #visitTopLevelDeclaration}. */
  public void visitNamedSignatureOwner(@NotNull GoNamedSignatureOwner o) {
    // Chosen at run time by instanceof: a signature owner that is a GoTopLevelDeclaration takes
    // the declaration path, any other one the named-element path, so it never gets both.
    if (o instanceof GoTopLevelDeclaration declaration) visitTopLevelDeclaration(declaration);
    else visitNamedElement(o);
  }

  public void visitTypeOwner(@NotNull GoTypeOwner o) {
    visitCompositeElement(o);
  }

  public void visitStatementsHolder(@NotNull GoStatementsHolder o) {
    visitCompositeElement(o);
  }

  public void visitReferenceExpressionBase(@NotNull GoReferenceExpressionBase o) {
    visitCompositeElement(o);
  }

  public void visitTypeParametersOwner(@NotNull GoTypeParametersOwner o) {
    visitCompositeElement(o);
  }

  public void visitParameters(@NotNull GoParameters o) {
    visitCompositeElement(o);
  }

  public void visitSignature(@NotNull GoSignature o) {
    visitCompositeElement(o);
  }

  public void visitPackageClause(@NotNull GoPackageClause o) {
    visitCompositeElement(o);
  }

  public void visitImportList(@NotNull GoImportList o) {
    visitCompositeElement(o);
  }

  public void visitImportDeclaration(@NotNull GoImportDeclaration o) {
    visitCompositeElement(o);
  }

  /**
   * An import spec counts as a named element, so a visitNamedElement override sees imports too.
   */
  public void visitImportSpec(@NotNull GoImportSpec o) {
    visitNamedElement(o);
  }

  public void visitConstDeclaration(@NotNull GoConstDeclaration o) {
    visitVarOrConstDeclaration(o);
  }

  public void visitConstSpec(@NotNull GoConstSpec o) {
    visitVarOrConstSpec(o);
  }

  public void visitConstDefinition(@NotNull GoConstDefinition o) {
    visitVarOrConstDefinition(o);
  }

  /**
   * Goes to visitVarOrConstDeclaration only, even though GoVarDeclaration implements
   * GoTopLevelDeclaration; a visitor overriding visitTopLevelDeclaration must override this as
   * well to see var declarations.
   */
  public void visitVarDeclaration(@NotNull GoVarDeclaration o) {
    visitVarOrConstDeclaration(o);
  }

  /**
   * Besides var specs, short declarations, receive statements and range clauses all forward here
   * by default.
   */
  public void visitVarSpec(@NotNull GoVarSpec o) {
    visitVarOrConstSpec(o);
  }

  public void visitVarDefinition(@NotNull GoVarDefinition o) {
    visitVarOrConstDefinition(o);
  }

  /**
   * So := declarations are seen by visitVarSpec and, further up, visitVarOrConstSpec.
   */
  public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
    visitVarSpec(o);
  }

  /**
   * Type declarations reach visitTopLevelDeclaration, unlike var and const declarations.
   */
  public void visitTypeDeclaration(@NotNull GoTypeDeclaration o) {
    visitTopLevelDeclaration(o);
  }

  /**
   * A type spec is treated as a named element, not as a declaration.
   */
  public void visitTypeSpec(@NotNull GoTypeSpec o) {
    visitNamedElement(o);
  }

  public void visitFunctionDeclaration(@NotNull GoFunctionDeclaration o) {
    visitFunctionOrMethodDeclaration(o);
  }

  public void visitMethodDeclaration(@NotNull GoMethodDeclaration o) {
    visitFunctionOrMethodDeclaration(o);
  }

  public void visitReceiver(@NotNull GoReceiver o) {
    visitNamedElement(o);
  }

  public void visitParameterDeclaration(@NotNull GoParameterDeclaration o) {
    visitCompositeElement(o);
  }

  /**
   * Parameter, type-parameter and field definitions go to visitNamedElement directly, not through
   * visitVarOrConstDefinition.
   */
  public void visitParamDefinition(@NotNull GoParamDefinition o) {
    visitNamedElement(o);
  }

  public void visitResult(@NotNull GoResult o) {
    visitCompositeElement(o);
  }

  public void visitTypeParameters(@NotNull GoTypeParameters o) {
    visitCompositeElement(o);
  }

  public void visitTypeParameterDeclaration(@NotNull GoTypeParameterDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitTypeParamDefinition(@NotNull GoTypeParamDefinition o) {
    visitNamedElement(o);
  }

  public void visitTypeArguments(@NotNull GoTypeArguments o) {
    visitCompositeElement(o);
  }

  public void visitSpecType(@NotNull GoSpecType o) {
    visitType(o);
  }

  public void visitTypeParameter(@NotNull GoTypeParameter o) {
    visitType(o);
  }

  public void visitParType(@NotNull GoParType o) {
    visitType(o);
  }

  public void visitPointerType(@NotNull GoPointerType o) {
    visitCompositeType(o);
  }

  public void visitArrayOrSliceType(@NotNull GoArrayOrSliceType o) {
    visitCompositeType(o);
  }

  public void visitMapType(@NotNull GoMapType o) {
    visitCompositeType(o);
  }

  public void visitChannelType(@NotNull GoChannelType o) {
    visitCompositeType(o);
  }

  public void visitFunctionType(@NotNull GoFunctionType o) {
    visitCompositeType(o);
  }

  public void visitStructType(@NotNull GoStructType o) {
    visitCompositeType(o);
  }

  public void visitInterfaceType(@NotNull GoInterfaceType o) {
    visitCompositeType(o);
  }

  /**
   * A type list is handled as a type itself.
   */
  public void visitTypeList(@NotNull GoTypeList o) {
    visitType(o);
  }

  public void visitFieldDeclaration(@NotNull GoFieldDeclaration o) {
    visitCompositeElement(o);
  }

  public void visitFieldDefinition(@NotNull GoFieldDefinition o) {
    visitNamedElement(o);
  }

  public void visitAnonymousFieldDefinition(@NotNull GoAnonymousFieldDefinition o) {
    visitNamedElement(o);
  }

  public void visitTag(@NotNull GoTag o) {
    visitCompositeElement(o);
  }

  public void visitMethodSpec(@NotNull GoMethodSpec o) {
    visitNamedElement(o);
  }

  public void visitConstraintElem(@NotNull GoConstraintElem o) {
    visitCompositeElement(o);
  }

  public void visitConstraintTerm(@NotNull GoConstraintTerm o) {
    visitCompositeElement(o);
  }

  /**
   * Type references and field names share visitReferenceExpressionBase, not visitExpression; plain
   * reference expressions take the expression path instead.
   */
  public void visitTypeReferenceExpression(@NotNull GoTypeReferenceExpression o) {
    visitReferenceExpressionBase(o);
  }

  /**
   * A block is a statements holder, not a statement, so visitStatement never receives it by
   * default.
   */
  public void visitBlock(@NotNull GoBlock o) {
    visitStatementsHolder(o);
  }

  public void visitStatement(@NotNull GoStatement o) {
    visitCompositeElement(o);
  }

  public void visitSimpleStatement(@NotNull GoSimpleStatement o) {
    visitStatement(o);
  }

  public void visitLeftHandExprList(@NotNull GoLeftHandExprList o) {
    visitCompositeElement(o);
  }

  public void visitAssignmentStatement(@NotNull GoAssignmentStatement o) {
    visitStatement(o);
  }

  public void visitAssignOp(@NotNull GoAssignOp o) {
    visitCompositeElement(o);
  }

  public void visitIncDecStatement(@NotNull GoIncDecStatement o) {
    visitStatement(o);
  }

  public void visitSendStatement(@NotNull GoSendStatement o) {
    visitStatement(o);
  }

  /**
   * A receive statement forwards to visitVarSpec, not visitStatement, so statement-level visitors
   * miss it unless they override this.
   */
  public void visitRecvStatement(@NotNull GoRecvStatement o) {
    visitVarSpec(o);
  }

  public void visitLabeledStatement(@NotNull GoLabeledStatement o) {
    visitStatement(o);
  }

  public void visitLabelDefinition(@NotNull GoLabelDefinition o) {
    visitNamedElement(o);
  }

  public void visitLabelRef(@NotNull GoLabelRef o) {
    visitCompositeElement(o);
  }

  public void visitGoStatement(@NotNull GoGoStatement o) {
    visitStatement(o);
  }

  public void visitDeferStatement(@NotNull GoDeferStatement o) {
    visitStatement(o);
  }

  public void visitReturnStatement(@NotNull GoReturnStatement o) {
    visitStatement(o);
  }

  public void visitBreakStatement(@NotNull GoBreakStatement o) {
    visitStatement(o);
  }

  public void visitContinueStatement(@NotNull GoContinueStatement o) {
    visitStatement(o);
  }

  public void visitGotoStatement(@NotNull GoGotoStatement o) {
    visitStatement(o);
  }

  public void visitFallthroughStatement(@NotNull GoFallthroughStatement o) {
    visitStatement(o);
  }

  public void visitEmptyStatement(@NotNull GoEmptyStatement o) {
    visitStatement(o);
  }

  public void visitIfStatement(@NotNull GoIfStatement o) {
    visitStatement(o);
  }

  public void visitElseStatement(@NotNull GoElseStatement o) {
    visitStatement(o);
  }

  public void visitForStatement(@NotNull GoForStatement o) {
    visitStatement(o);
  }

  /**
   * The for statement and its for clause take different paths: the statement to visitStatement,
   * the clause straight to visitCompositeElement.
   */
  public void visitForClause(@NotNull GoForClause o) {
    visitCompositeElement(o);
  }

  /**
   * A range clause is treated as a var spec rather than as part of a for clause.
   */
  public void visitRangeClause(@NotNull GoRangeClause o) {
    visitVarSpec(o);
  }

  public void visitSwitchStart(@NotNull GoSwitchStart o) {
    visitCompositeElement(o);
  }

  public void visitExprSwitchStatement(@NotNull GoExprSwitchStatement o) {
    visitSwitchStatement(o);
  }

  public void visitTypeSwitchStatement(@NotNull GoTypeSwitchStatement o) {
    visitSwitchStatement(o);
  }

  /**
   * The guard is neither a statement nor an expression here, only a composite element.
   */
  public void visitTypeSwitchGuard(@NotNull GoTypeSwitchGuard o) {
    visitCompositeElement(o);
  }

  public void visitExprCaseClause(@NotNull GoExprCaseClause o) {
    visitCaseClause(o);
  }

  /**
   * Type case clauses share visitCaseClause with expression case clauses.
   */
  public void visitTypeCaseClause(@NotNull GoTypeCaseClause o) {
    visitCaseClause(o);
  }

  public void visitSelectStatement(@NotNull GoSelectStatement o) {
    visitStatement(o);
  }

  /**
   * Select's comm clauses do not go through visitCaseClause.
   */
  public void visitCommClause(@NotNull GoCommClause o) {
    visitCompositeElement(o);
  }

  public void visitCommCase(@NotNull GoCommCase o) {
    visitCompositeElement(o);
  }

  public void visitReferenceExpression(@NotNull GoReferenceExpression o) {
    visitExpression(o);
  }

  public void visitParenthesesExpr(@NotNull GoParenthesesExpr o) {
    visitExpression(o);
  }

  public void visitUnaryExpr(@NotNull GoUnaryExpr o) {
    visitExpression(o);
  }

  public void visitAddExpr(@NotNull GoAddExpr o) {
    visitBinaryExpr(o);
  }

  public void visitMulExpr(@NotNull GoMulExpr o) {
    visitBinaryExpr(o);
  }

  public void visitConditionalExpr(@NotNull GoConditionalExpr o) {
    visitBinaryExpr(o);
  }

  public void visitAndExpr(@NotNull GoAndExpr o) {
    visitBinaryExpr(o);
  }

  public void visitOrExpr(@NotNull GoOrExpr o) {
    visitBinaryExpr(o);
  }

  public void visitCallExpr(@NotNull GoCallExpr o) {
    visitExpression(o);
  }

  public void visitArgumentList(@NotNull GoArgumentList o) {
    visitCompositeElement(o);
  }

  /**
   * Builtin calls go to visitExpression directly, so a visitCallExpr override does not see them.
   */
  public void visitBuiltinCallExpr(@NotNull GoBuiltinCallExpr o) {
    visitExpression(o);
  }

  /**
   * Builtin argument lists do reach visitArgumentList, so one override there covers both kinds.
   */
  public void visitBuiltinArgumentList(@NotNull GoBuiltinArgumentList o) {
    visitArgumentList(o);
  }

  /**
   * Conversions are also kept apart from visitCallExpr.
   */
  public void visitConversionExpr(@NotNull GoConversionExpr o) {
    visitExpression(o);
  }

  public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
    visitExpression(o);
  }

  public void visitTypeAssertionExpr(@NotNull GoTypeAssertionExpr o) {
    visitExpression(o);
  }

  public void visitCompositeLit(@NotNull GoCompositeLit o) {
    visitExpression(o);
  }

  public void visitLiteralValue(@NotNull GoLiteralValue o) {
    visitCompositeElement(o);
  }

  /**
   * Overloads rather than overrides PsiElementVisitor's visitElement, because the parameter type
   * differs; overriding one of the two does not change calls made to the other.
   */
  public void visitElement(@NotNull GoElement o) {
    visitCompositeElement(o);
  }

  public void visitKey(@NotNull GoKey o) {
    visitCompositeElement(o);
  }

  public void visitValue(@NotNull GoValue o) {
    visitCompositeElement(o);
  }

  public void visitFieldName(@NotNull GoFieldName o) {
    visitReferenceExpressionBase(o);
  }

  public void visitFunctionLit(@NotNull GoFunctionLit o) {
    visitExpression(o);
  }

  public void visitLiteral(@NotNull GoLiteral o) {
    visitExpression(o);
  }

  /**
   * String literals forward to visitExpression, not visitLiteral, so a visitLiteral override
   * misses them.
   */
  public void visitStringLiteral(@NotNull GoStringLiteral o) {
    visitExpression(o);
  }
}
