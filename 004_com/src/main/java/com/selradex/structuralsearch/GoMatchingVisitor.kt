/*
 * Compares a Go pattern tree against a Go code tree for structural search. The framework's
 * GlobalMatchingVisitor holds the code element currently under comparison; a visit method receives
 * the matching pattern node `o`, fetches that code element through getElement, compares the
 * relevant parts and writes the outcome to matchingVisitor.result. Child parts are compared
 * through matchingVisitor.match, matchSequentially, matchInAnyOrder or matchSons, which can send
 * child pattern nodes back into this visitor, so a whole subtree matches only if every compared
 * part does. Identifiers, names and operators go through matchTextOrVariable, so a template
 * variable is checked by its substitution handler and anything else by its text.
 */
package com.selradex.structuralsearch

import com.selradex.psi.GoBlock
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCommCase
import com.selradex.psi.GoCommClause
import com.selradex.psi.GoDeferStatement
import com.selradex.psi.GoExprCaseClause
import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.GoFieldDeclaration
import com.selradex.psi.GoForStatement
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoGoStatement
import com.selradex.psi.GoIfStatement
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoLeftHandExprList
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoParameterDeclaration
import com.selradex.psi.GoRangeClause
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoSelectStatement
import com.selradex.psi.GoSendStatement
import com.selradex.psi.GoShortVarDeclaration
import com.selradex.psi.GoSignature
import com.selradex.psi.GoSimpleStatement
import com.selradex.psi.GoStringLiteral
import com.selradex.psi.GoStructType
import com.selradex.psi.GoSwitchStatement
import com.selradex.psi.GoTypeAssertionExpr
import com.selradex.psi.GoTypeCaseClause
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoTypeSwitchGuard
import com.selradex.psi.GoTypeSwitchStatement
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVisitor
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor
import com.intellij.structuralsearch.impl.matcher.handlers.MatchingHandler
import com.intellij.structuralsearch.impl.matcher.handlers.SubstitutionHandler

/**
 * Keeps no state besides the wrapped GlobalMatchingVisitor, whose element is read and whose result
 * is overwritten by every visit method.
 */
class GoMatchingVisitor(private val matchingVisitor: GlobalMatchingVisitor) : GoVisitor() {
  override fun visitBlock(o: GoBlock) {
    val block: GoBlock = getElement() ?: return
    // Statements in a block keep their order, so a pattern of two statements is not found in a
    // block that holds them reversed.
    matchingVisitor.result = matchingVisitor.matchSequentially(o.children, block.children)
  }

  /**
   * The callee and the arguments must both match; the arguments are compared in order, so a plain
   * pattern `f(a, b)` does not match code `f(b, a)`.
   */
  override fun visitCallExpr(o: GoCallExpr) {
    val callExpr = getElement<GoCallExpr>() ?: return
    // Function literal callees are compared structurally, through signature and block, because a
    // text comparison would need the two bodies to be identical character for character.
    val isEqualFunction =
      if (o.expression is GoFunctionLit && callExpr.expression is GoFunctionLit) {
        o.expression.match(callExpr.expression)
      }
      else
        matchTextOrVariable(o.expression, callExpr.expression)
    val patternArguments = o.argumentList.expressionList.toTypedArray()
    val codeArguments = callExpr.argumentList.expressionList.toTypedArray()
    val argumentsMatch = matchingVisitor.matchSequentially(patternArguments, codeArguments)
    matchingVisitor.result = isEqualFunction && argumentsMatch
  }

  override fun visitCommCase(o: GoCommCase) {
    val commCase = getElement<GoCommCase>() ?: return
    // The receive side and the send side are both passed to match, even when one of them is absent
    // from the pattern or the code.
    matchingVisitor.result = o.recvStatement.match(commCase.recvStatement) && o.sendStatement.match(commCase.sendStatement)
  }

  override fun visitCommClause(o: GoCommClause) {
    val commClause = getElement<GoCommClause>() ?: return
    matchingVisitor.result =
      o.commCase.match(commClause.commCase) && matchingVisitor.matchSequentially(o.statementList.toTypedArray(), commClause.statementList.toTypedArray())
  }

  override fun visitDeferStatement(o: GoDeferStatement) {
    val defer = getElement<GoDeferStatement>() ?: return
    // A defer statement matches on its deferred expression only, by text or template variable, so
    // `defer f()` fails against `defer g()`.
    matchingVisitor.result = matchTextOrVariable(o.expression, defer.expression)
  }

  /**
   * Fallback for nodes that reach visitElement: no cast is done here, so the element types are
   * compared directly before matchSons compares the children.
   */
  override fun visitElement(o: PsiElement) {
    val element = matchingVisitor.element
    val typeMatches = o.elementType == element.elementType
    matchingVisitor.result = typeMatches && matchingVisitor.matchSons(o, element)
  }

  override fun visitExprCaseClause(o: GoExprCaseClause) {
    val clause = getElement<GoExprCaseClause>() ?: return
    // Both the case expressions and the statements under them are compared in order.
    matchingVisitor.result = matchingVisitor.matchSequentially(o.expressionList.toTypedArray(), clause.expressionList.toTypedArray()) &&
                             matchingVisitor.matchSequentially(o.statementList.toTypedArray(), clause.statementList.toTypedArray())
  }

  override fun visitExprSwitchStatement(o: GoExprSwitchStatement) {
    val statement = getElement<GoExprSwitchStatement>() ?: return
    // The switch keyword, the tag expression and the case clauses must all match; unlike type
    // switches, the case clauses here are compared in their written order.
    matchingVisitor.result = o.switchStart.match(statement.switchStart) && o.expression.match(statement.expression) &&
                             matchingVisitor.matchSequentially(o.exprCaseClauseList.toTypedArray(),
                                                               statement.exprCaseClauseList.toTypedArray())
  }

  override fun visitFieldDeclaration(o: GoFieldDeclaration) {
    val field = getElement<GoFieldDeclaration>() ?: return
    // Names are paired by position with zip, which stops at the shorter list, so a pattern `x, y
    // int` against code `x int` only ever compares x with x.
    matchingVisitor.result = o.type.match(field.type) && o.fieldDefinitionList.zip(field.fieldDefinitionList).all {
      matchTextOrVariable(it.first, it.second)
    }
  }

  override fun visitForStatement(o: GoForStatement) {
    val statement = getElement<GoForStatement>() ?: return
    // A pattern loop with no condition is rejected outright when the code loop has one, so `for {
    // }` does not match `for i < n { }`.
    val isExpressionMatching =
      if (o.expression == null && statement.expression != null) false
      else o.expression.match(statement.expression)
    // forClause and rangeClause are single elements here; they are handed to matchSequentially one
    // against one.
    matchingVisitor.result = matchingVisitor.matchSequentially(o.forClause, statement.forClause) &&
                             isExpressionMatching &&
                             matchingVisitor.matchSequentially(o.rangeClause, statement.rangeClause) &&
                             o.block.match(statement.block)
  }

  override fun visitFunctionDeclaration(o: GoFunctionDeclaration) {
    val declaration = getElement<GoFunctionDeclaration>() ?: return
    // Name, signature and body must all match.
    matchingVisitor.result =
      o.identifier.match(declaration.identifier) && o.signature.match(declaration.signature) && o.block.match(declaration.block)
  }

  override fun visitFunctionLit(o: GoFunctionLit) {
    val lit = getElement<GoFunctionLit>() ?: return
    // Function literals have no name, so only the signature and the body are compared.
    matchingVisitor.result = o.signature.match(lit.signature) && o.block.match(lit.block)
  }

  override fun visitGoStatement(o: GoGoStatement) {
    val statement = getElement<GoGoStatement>() ?: return
    // A go statement matches on its launched expression through match, not by text as defer does.
    matchingVisitor.result = o.expression.match(statement.expression)
  }

  override fun visitIfStatement(o: GoIfStatement) {
    val ifStatement = getElement<GoIfStatement>() ?: return
    // The init statement is compared child by child with matchSons; the else branch goes through
    // match, so a nested `else if` is compared with this same method again.
    matchingVisitor.result =
      matchingVisitor.matchSons(o.initStatement, ifStatement.initStatement) &&
      o.condition.match(ifStatement.condition) &&
      o.expression.match(ifStatement.expression) &&
      o.block.match(ifStatement.block) &&
      o.elseStatement.match(ifStatement.elseStatement)
  }

  override fun visitInterfaceType(o: GoInterfaceType) {
    val interfaceType = getElement<GoInterfaceType>() ?: return
    // The name of the enclosing type spec goes through matchIdentifier, so a template variable can
    // stand for the interface name; the method specs must then match in order.
    matchingVisitor.result =
      o.`interface`.match(interfaceType.`interface`) &&
      matchIdentifier(o.specType?.identifier, interfaceType.specType?.identifier) &&
      matchingVisitor.matchSequentially(o.methodSpecList.toTypedArray(), interfaceType.methodSpecList.toTypedArray())
  }

  override fun visitMethodDeclaration(o: GoMethodDeclaration) {
    val declaration = getElement<GoMethodDeclaration>() ?: return
    // The receiver is compared first, so a method with the right name on a different receiver
    // fails early.
    matchingVisitor.result = o.receiver.match(declaration.receiver) &&
                             o.identifier.match(declaration.identifier) &&
                             o.signature.match(declaration.signature) &&
                             o.block.match(declaration.block)
  }

  override fun visitMethodSpec(o: GoMethodSpec) {
    val spec = getElement<GoMethodSpec>() ?: return
    matchingVisitor.result = o.identifier.match(spec.identifier) && o.signature.match(spec.signature)
  }

  override fun visitParameterDeclaration(o: GoParameterDeclaration) {
    val declaration = getElement<GoParameterDeclaration>() ?: return
    // Parameter names are matched in any order, while the type and the variadic dots must match,
    // so `a, b int` matches `b, a int` but not `a, b ...int`.
    matchingVisitor.result =
      o.type.match(declaration.type) &&
      o.tripleDot.match(declaration.tripleDot) &&
      matchingVisitor.matchInAnyOrder(o.paramDefinitionList.toTypedArray(), declaration.paramDefinitionList.toTypedArray())
  }

  override fun visitRangeClause(o: GoRangeClause) {
    val clause = getElement<GoRangeClause>() ?: return
    // The loop variables are compared in order and the ranged expression by text or template
    // variable.
    matchingVisitor.result = matchingVisitor.matchSequentially(o.varDefinitionList.toTypedArray(), clause.varDefinitionList.toTypedArray()) &&
                             matchTextOrVariable(o.rangeExpression, clause.rangeExpression)
  }

  override fun visitReferenceExpression(o: GoReferenceExpression) {
    val refExpr = getElement<GoReferenceExpression>() ?: return
    // A reference matches on its identifier alone.
    matchingVisitor.result = matchIdentifier(o.identifier, refExpr.identifier)
  }

  override fun visitReturnStatement(o: GoReturnStatement) {
    val retStatement = getElement<GoReturnStatement>() ?: return
    // Returned values are compared in order, so `return a, b` fails against `return b, a`.
    matchingVisitor.result = matchingVisitor.matchSequentially(o.expressionList.toTypedArray(), retStatement.expressionList.toTypedArray())
  }

  override fun visitSelectStatement(o: GoSelectStatement) {
    val selectStatement = getElement<GoSelectStatement>() ?: return
    // Select clauses are matched in any order.
    matchingVisitor.result =
      matchingVisitor.matchInAnyOrder(o.commClauseList.toTypedArray(), selectStatement.commClauseList.toTypedArray())
  }

  override fun visitSendStatement(o: GoSendStatement) {
    val sendStatement = getElement<GoSendStatement>() ?: return
    matchingVisitor.result = matchTextOrVariable(o.sendExpression, sendStatement.sendExpression) &&
                             matchTextOrVariable(o.channelExpression, sendStatement.channelExpression)
  }

  override fun visitShortVarDeclaration(o: GoShortVarDeclaration) {
    val shortVarDeclaration = getElement<GoShortVarDeclaration>() ?: return
    // Both the declared names and the assigned expressions are compared in order, so `a, b := x,
    // y` must keep each name beside its value.
    matchingVisitor.result =
      matchingVisitor.matchSequentially(o.varDefinitionList.toTypedArray(), shortVarDeclaration.varDefinitionList.toTypedArray()) &&
      matchingVisitor.matchSequentially(o.expressionList.toTypedArray(), shortVarDeclaration.expressionList.toTypedArray())
  }

  override fun visitSignature(o: GoSignature) {
    val signature = getElement<GoSignature>() ?: return
    // Parameter declarations are matched in any order, then the result types through match.
    matchingVisitor.result =
      matchingVisitor.matchInAnyOrder(o.parameters.parameterDeclarationList.toTypedArray(),
                                      signature.parameters.parameterDeclarationList.toTypedArray()) && o.result.match(signature.result)
  }

  override fun visitSimpleStatement(o: GoSimpleStatement) {
    val statement = getElement<GoSimpleStatement>() ?: return
    // Each part goes through match, including parts that may be null on either side.
    matchingVisitor.result = o.shortVarDeclaration.match(statement.shortVarDeclaration) &&
                             o.leftHandExprList.match(statement.leftHandExprList) && o.statement.match(statement.statement)
  }

  override fun visitStringLiteral(o: GoStringLiteral) {
    val stringLiteral = getElement<GoStringLiteral>() ?: return
    // String literals are compared by text only, with no lookup of a substitution handler.
    matchingVisitor.result = matchingVisitor.matchText(stringLiteral, o)
  }

  override fun visitStructType(o: GoStructType) {
    val structType = getElement<GoStructType>() ?: return
    // Same steps as for interfaces: keyword, enclosing type name through matchIdentifier, then
    // field declarations in order.
    matchingVisitor.result =
      o.struct.match(structType.struct) &&
      matchIdentifier(o.specType?.identifier, structType.specType?.identifier) &&
      matchingVisitor.matchSequentially(o.fieldDeclarationList.toTypedArray(), structType.fieldDeclarationList.toTypedArray())
  }

  override fun visitSwitchStatement(o: GoSwitchStatement) {
    val switchStatement = getElement<GoSwitchStatement>() ?: return
    // Only the switch start is compared in this method; the case clauses are not looked at here.
    matchingVisitor.result = o.switchStart.match(switchStatement.switchStart)
  }

  override fun visitTypeAssertionExpr(o: GoTypeAssertionExpr) {
    val assertion = getElement<GoTypeAssertionExpr>() ?: return
    matchingVisitor.result = o.expression.match(assertion.expression) && o.type.match(assertion.type)
  }

  override fun visitTypeCaseClause(o: GoTypeCaseClause) {
    val clause = getElement<GoTypeCaseClause>() ?: return
    matchingVisitor.result =
      o.type.match(clause.type) && matchingVisitor.matchSequentially(o.statementList.toTypedArray(), clause.statementList.toTypedArray())
  }

  override fun visitTypeSpec(o: GoTypeSpec) {
    val spec = getElement<GoTypeSpec>() ?: return
    // The type name is compared by text or template variable, and the underlying type through
    // match.
    matchingVisitor.result = matchTextOrVariable(o.identifier, spec.identifier) && o.specType.match(spec.specType)
  }

  override fun visitTypeSwitchGuard(o: GoTypeSwitchGuard) {
    val guard = getElement<GoTypeSwitchGuard>() ?: return
    matchingVisitor.result = o.expression.match(guard.expression) && o.varDefinition.match(guard.varDefinition)
  }

  override fun visitTypeSwitchStatement(o: GoTypeSwitchStatement) {
    val statement = getElement<GoTypeSwitchStatement>() ?: return
    // Unlike expression switches, the type case clauses are matched in any order once the guard
    // matches.
    matchingVisitor.result =
      o.typeSwitchGuard.match(statement.typeSwitchGuard) &&
      matchingVisitor.matchInAnyOrder(o.typeCaseClauseList.toTypedArray(), statement.typeCaseClauseList.toTypedArray())
  }

  override fun visitUnaryExpr(o: GoUnaryExpr) {
    val expression = getElement<GoUnaryExpr>() ?: return
    // The operator is compared by text as well, so `-x` does not match `!x`.
    matchingVisitor.result = matchTextOrVariable(o.expression, expression.expression) &&
                             matchTextOrVariable(o.operator, expression.operator)
  }

  override fun visitLeftHandExprList(o: GoLeftHandExprList) {
    val list = getElement<GoLeftHandExprList>() ?: return
    matchingVisitor.result = matchingVisitor.matchSequentially(o.expressionList.toTypedArray(), list.expressionList.toTypedArray())
  }

  override fun visitVarDefinition(o: GoVarDefinition) {
    // This method has no early return: a code element of another type gives a null identifier,
    // which matchTextOrVariable turns into false when the pattern has an identifier.
    val definition = getElement<GoVarDefinition>()
    matchingVisitor.result = matchTextOrVariable(o.identifier, definition?.identifier)
  }

  // Template variables are validated by their substitution handler; anything else is compared by text.
  private fun matchTextOrVariable(templateElement: PsiElement?, treeElement: PsiElement?): Boolean {
    // A missing pattern part acts as a wildcard, so it also accepts a missing code part.
    if (templateElement == null) return true
    if (treeElement == null) return false
    val handler = getHandler(templateElement)
    // For a template variable, the handler checks the code element against the variable's
    // constraints held in the match context.
    return if (handler is SubstitutionHandler) handler.validate(treeElement, matchingVisitor.matchContext)
    else matchingVisitor.matchText(templateElement, treeElement)
  }

  /**
   * Same rule as matchTextOrVariable, kept under its own name for the places that compare
   * identifiers.
   */
  private fun matchIdentifier(templateIdentifier: PsiElement?, treeIdentifier: PsiElement?): Boolean =
    matchTextOrVariable(templateIdentifier, treeIdentifier)

  /**
   * The handler comes from the compiled pattern kept in the match context.
   */
  private fun getHandler(element: PsiElement): MatchingHandler = matchingVisitor.matchContext.pattern.getHandler(element)

  /**
   * A safe cast of the current code element: on a type mismatch, such as a GoBlock pattern against
   * a GoCallExpr in the code, result is set to false before null is returned, so callers can just
   * return.
   */
  private inline fun <reified T> getElement(): T? {
    return matchingVisitor.element as? T ?: run {
      matchingVisitor.result = false
      null
    }
  }

  /**
   * Lets a nullable pattern part call match directly, handing both sides, null or not, to the
   * framework's match.
   */
  private fun PsiElement?.match(other: PsiElement?): Boolean = matchingVisitor.match(this, other)
}
