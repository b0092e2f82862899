/*
 * Carries out the inline refactoring and holds the call-site checks the handler uses. findUsages
 * yields either the single invoked reference or every reference found. performRefactoring passes
 * each usage that is a call's callee to inlineCall, which maps parameters and receiver to argument
 * text and picks the statement to insert before. It then either replaces the call with the
 * returned expression or replaces the call statement with the body, while operandText,
 * needsParentheses and precedence keep operator binding intact.
 */
package com.selradex.refactor.inline.function

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoBinaryExpr
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoDeferStatement
import com.selradex.psi.GoExpression
import com.selradex.psi.GoForClause
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoGoStatement
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoSimpleStatement
import com.selradex.psi.GoStatement
import com.selradex.psi.GoStatementsHolder
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoReference
import com.selradex.refactor.util.GoRefactoringUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.refactoring.BaseRefactoringProcessor
import com.intellij.refactoring.RefactoringBundle
import com.intellij.usageView.UsageInfo
import com.intellij.usageView.UsageViewDescriptor
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Inlines a function or method: each call (or only the one invoked on) gets the body, the parameters (and the
 * receiver) replaced by the call's arguments (and qualifier). The statements before a final "return x" go before
 * the statement holding the call, and x takes the call's place; a call standing as a statement of a function without
 * result is replaced by the body. The declaration is deleted when every call was inlined and that was asked for.
 */
class GoInlineFunctionProcessor(
  project: Project,
  private val declaration: GoFunctionOrMethodDeclaration,
  private val reference: GoReference?,
  private val inlineThisOnly: Boolean,
  private val deleteDeclaration: Boolean,
) : BaseRefactoringProcessor(project) {

  override fun createUsageViewDescriptor(usages: Array<out UsageInfo>): UsageViewDescriptor = object : UsageViewDescriptor {
    override fun getElements(): Array<PsiElement> = arrayOf(declaration)
    override fun getProcessedElementsHeader(): String = GoBundle.message("go.refactoring.inline.command.name")
    override fun getCodeReferencesText(usagesCount: Int, filesCount: Int): String =
      RefactoringBundle.message("invocations.to.be.inlined", usagesCount, filesCount)
  }

  public override fun findUsages(): Array<UsageInfo> {
    // Invoked on the declaration, there is no reference, so every reference is used even in
    // this-only mode.
    if (inlineThisOnly && reference != null) return arrayOf(UsageInfo(reference))
    return GoReferencesSearch.search(declaration).findAll().map { UsageInfoConstructor.invoke(it) }.toTypedArray()
  }

  override fun performRefactoring(usages: Array<out UsageInfo>) {
    var allInlined = true
    for (usage in usages) {
      val ref = usage.element as? GoReferenceExpression
      val call = ref?.parent as? GoCallExpr
      // A usage counts only when its reference is a call's callee; a function passed as a value
      // keeps the declaration alive.
      if (ref == null || call == null || call.expression != ref || !inlineCall(call, ref)) allInlined = false
    }
    // The declaration goes only when all usages were inlined, never in this-only mode.
    if (!inlineThisOnly && deleteDeclaration && allInlined) declaration.delete()
  }

  override fun getCommandName(): String = GoBundle.message("go.refactoring.inline.command.name")

  /** Whether the call could be inlined. */
  private fun inlineCall(call: GoCallExpr, ref: GoReferenceExpression): Boolean {
    val block = declaration.block ?: return false
    val substitutions = HashMap<PsiElement, String>()
    val parameters = declaration.signature?.parameters?.definitionList.orEmpty()
    val arguments = call.argumentList.expressionList
    // Parameters pair with arguments by position, and a parameter with no argument keeps its name:
    // add(a, b int) called as add(x+1, y) maps a to "(x+1)" and b to "y".
    parameters.forEachIndexed { i, parameter -> arguments.getOrNull(i)?.let { substitutions[parameter] = operandText(it) } }
    if (declaration is GoMethodDeclaration) {
      val receiver = declaration.receiver
      val qualifier = ref.qualifier as? GoExpression
      // For s.Len() the receiver maps to "s"; an unqualified call leaves the receiver's name as
      // is.
      if (receiver != null && qualifier != null) substitutions[receiver] = operandText(qualifier)
    }
    val statements = block.statementList
    val last = statements.lastOrNull()
    val returned = (last as? GoReturnStatement)?.expressionList.orEmpty()
    // Set only when the call makes up the whole statement, as in a line reading f(x).
    val callStatement = (call.parent?.parent as? GoSimpleStatement)?.takeIf { it.textRange == call.textRange }
    // A call outside any statement cannot be inlined.
    val anchor = callStatement ?: anchorStatement(call) ?: return false
    // A return other than the last, outside nested function literals, would have to leave the
    // caller, so such a body is refused.
    if (PsiTreeUtil.findChildrenOfType(block, GoReturnStatement::class.java).any { it != last && PsiTreeUtil.getParentOfType(it, GoFunctionLit::class.java, true, GoFunctionOrMethodDeclaration::class.java) == null }) return false
    // A body returning several values, or returning none while the call's value is used, takes the
    // last branch and is left as it is.
    return when {
      returned.size == 1 -> {
        // For sq(n int) int { m := n * n; return m } called in y := sq(a+1), "m := (a+1) * (a+1)"
        // is added before and the line becomes y := m.
        statements.dropLast(1).forEach { addBefore(anchor, substitute(it, substitutions)) }
        val text = substitute(returned[0], substitutions)
        val replacement = GoElementFactory.createExpression(myProject, if (needsParentheses(returned[0], call)) "($text)" else text)
        call.replace(replacement)
        true
      }
      callStatement != null && returned.isEmpty() -> {
        // Only a final bare return can remain here, since earlier returns were refused, and it is
        // dropped.
        statements.filter { it !is GoReturnStatement }.forEach { addBefore(anchor, substitute(it, substitutions)) }
        // Removing the whitespace before the statement keeps an empty line from remaining.
        anchor.prevSibling?.takeIf { it is PsiWhiteSpace }?.delete()
        anchor.delete()
        true
      }
      else -> false
    }
  }

  /** The statement of the holder that holds the call. */
  private fun anchorStatement(call: GoCallExpr): GoStatement? {
    val holder = call.findStatementsHolder() ?: return null
    var element: PsiElement? = call
    // Climbs to the direct child of the nearest enclosing holder; a child that is not a statement
    // gives null.
    while (element != null && element.parent != holder) element = element.parent
    return element as? GoStatement
  }

  /** Adds the statement before the anchor, on its own line with the anchor's indentation. */
  private fun addBefore(anchor: PsiElement, text: String) {
    GoRefactoringUtil.addStatementBefore(anchor, GoElementFactory.createStatement(myProject, text))
  }

  /** The element's text with each name of a parameter (or the receiver) replaced by what the call passes for it. */
  private fun substitute(element: PsiElement, substitutions: Map<PsiElement, String>): String {
    val start = element.textRange.startOffset
    val text = StringBuilder(element.text)
    // Only unqualified names resolving to a parameter or the receiver are replaced, so a selector
    // such as p.n stays.
    PsiTreeUtil.collectElementsOfType(element, GoReferenceExpression::class.java)
      .filter { it.qualifier == null && it.resolve() in substitutions }
      .sortedByDescending { it.textRange.startOffset }
      .forEach { text.replace(it.textRange.startOffset - start, it.textRange.endOffset - start, substitutions.getValue(it.resolve()!!)) }
    return text.toString()
  }
}

/** An argument's text, in parentheses where an operator could bind it differently in its new place. */
private fun operandText(expression: PsiElement): String =
  if (expression is GoBinaryExpr || expression is GoUnaryExpr) "(${expression.text})" else expression.text

/** Whether the returned expression needs parentheses in the call's place: an operator binding looser than the one around. */
private fun needsParentheses(returned: GoExpression, call: GoCallExpr): Boolean {
  // A call used as a qualifier, as in f().X, needs parentheses around any operator, since a + b.X
  // would select from b only.
  if ((call.parent as? GoReferenceExpression)?.qualifier == call) return returned is GoBinaryExpr || returned is GoUnaryExpr
  if (returned !is GoBinaryExpr) return false
  val outer = call.parent as? GoBinaryExpr ?: return call.parent is GoUnaryExpr
  // Equal precedence counts as looser: in a - f() where f returns b - c, the text would read a - b
  // - c, so 4 <= 4 adds the parentheses.
  return precedence(returned.operator?.text) <= precedence(outer.operator?.text)
}

/** The precedence of a binary operator in Go: 5 binds tightest. */
private fun precedence(operator: String?): Int = when (operator) {
  "*", "/", "%", "<<", ">>", "&", "&^" -> 5
  "+", "-", "|", "^" -> 4
  "==", "!=", "<", "<=", ">", ">=" -> 3
  "&&" -> 2
  else -> 1
}

/**
 * Builds a UsageInfo from each reference in findUsages, presented to the Kotlin runtime as a
 * reference to UsageInfo's one-argument constructor.
 */
private object UsageInfoConstructor : FunctionReferenceImpl(1, UsageInfo::class.java, "<init>",
                                                            "<init>(Lcom/intellij/psi/PsiReference;)V",
                                                            0),
                                      Function1<PsiReference, Any?> {
  override fun invoke(reference: PsiReference): UsageInfo = UsageInfo(reference)
}

/**
 * Refuses a body of more than one statement where nothing can be put before the call: in a for
 * clause's condition or post statement, or outside any statement holder. Without a call it is
 * false.
 */
fun isUnableToInsertCodeBlock(callExpr: GoCallExpr?, declaration: GoFunctionOrMethodDeclaration) = callExpr != null &&
                                                                                                   isMultiLine(declaration) &&
                                                                                                   (isInForConditionOrPostBlock(callExpr) ||
                                                                                                    callExpr.findStatementsHolder() == null)

fun isCallFromDefer(callExpr: GoCallExpr?): Boolean {
  if (callExpr != null) {
    // The search stops at a function literal, so f in defer func() { f() }() does not count as
    // called from defer.
    return PsiTreeUtil.getParentOfType(callExpr, GoDeferStatement::class.java, true, GoFunctionLit::class.java) != null
  }
  return false
}

fun isCallFromGo(callExpr: GoCallExpr?): Boolean {
  if (callExpr != null) {
    // Stops at function literals as the defer check does, so go func() { f() }() is allowed.
    return PsiTreeUtil.getParentOfType(callExpr, GoGoStatement::class.java, true, GoFunctionLit::class.java) != null
  }
  return false
}

internal fun PsiElement.findStatementsHolder(): GoStatementsHolder? = PsiTreeUtil.getParentOfType(this, GoStatementsHolder::class.java)

private fun isInForConditionOrPostBlock(callExpr: GoCallExpr): Boolean {
  val clause = PsiTreeUtil.getParentOfType(callExpr, GoForClause::class.java) ?: return false
  // Only the condition and the post statement count; a call in the init statement is not refused
  // here.
  return PsiTreeUtil.isAncestor(clause.expression, callExpr, true) || PsiTreeUtil.isAncestor(clause.postStatement, callExpr, true)
}

/**
 * A body of zero or one statement counts as single-line, so a body of just return a + b may
 * replace a call even in a for condition.
 */
private fun isMultiLine(declaration: GoFunctionOrMethodDeclaration) = (declaration.block?.statementList?.size ?: 0) > 1
