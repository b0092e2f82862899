package com.selradex.inspections

import com.selradex.i18n.GoBundle
import com.selradex.inspections.GoErrorHandlingUtil.implementsErrorInterface
import com.selradex.inspections.GoErrorHandlingUtil.isBuiltInErrorType
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoFile
import com.selradex.psi.GoIfStatement
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoShortVarDeclaration
import com.selradex.psi.GoTypeAssertionExpr
import com.selradex.psi.GoTypeSwitchGuard
import com.selradex.psi.GoTypeSwitchStatement
import com.selradex.psi.GoVarSpec
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

/**
 * Type assertions ("v, ok := err.(*E)") and type switches on errors miss errors that wrap the asserted type; errors.As
 * unwraps them. The visitor decides what is reported; this class answers its questions about the code and holds the fixes.
 */
class GoTypeAssertionOnErrorsInspection : GoInspectionBase() {
  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor =
    GoTypeAssertionOnErrorsVisitor(this, holder)

  /** The two targets of the comma-ok form: the asserted value and the ok flag (a definition, or a name assigned to). */
  class TypeAssertionResult(val valueVar: PsiElement, val okVar: PsiElement)

  /** The number of variables a rewrite of a type switch into errors.As calls needs, and whether one has the type error. */
  class TargetVariables(val variablesCount: Int, val hasBuiltinErrorType: Boolean)

  /** The assignment, short variable declaration or var spec whose only value is the assertion; null for any other place. */
  fun getAssignmentOrVarDeclarationParent(typeAssertionExpr: GoTypeAssertionExpr): PsiElement? {
    return when (val parent = typeAssertionExpr.parent) {
      is GoVarSpec -> parent.takeIf { it.rightExpressionsList.singleOrNull() == typeAssertionExpr }
      is GoAssignmentStatement -> parent.takeIf { it.expressionList.singleOrNull() == typeAssertionExpr }
      else -> null
    }
  }

  /** The targets of "v, ok := x.(T)" (or "=", or var); null for the one-value form. */
  fun getTypeAssertionResult(parent: PsiElement): TypeAssertionResult? {
    val targets: List<PsiElement> = when (parent) {
      is GoVarSpec -> parent.varDefinitionList
      is GoAssignmentStatement -> parent.leftHandExprList.expressionList
      else -> emptyList()
    }
    return if (targets.size == 2) TypeAssertionResult(targets[0], targets[1]) else null
  }

  /** The if statement whose init statement is the assignment or declaration. */
  fun getParentIfStatement(parent: PsiElement): GoIfStatement? {
    val ifStatement = PsiTreeUtil.getParentOfType(parent, GoIfStatement::class.java) ?: return null
    val init = ifStatement.initStatement ?: return null
    return ifStatement.takeIf { PsiTreeUtil.isAncestor(init, parent, false) }
  }

  /** The names inside the element that refer to the target (a definition, or a name that stands for one). */
  fun findAllReferenceExpressionsToElement(element: PsiElement, target: PsiElement): List<GoReferenceExpression> {
    val declaration = if (target is GoReferenceExpression) target.resolve() ?: return emptyList() else target
    val result = mutableListOf<GoReferenceExpression>()
    element.accept(ReferenceExpressionCollector(declaration, result))
    return result
  }

  /** Whether a case of the switch names a type of its own that implements error (not error itself). */
  fun hasCaseClauseErrorType(typeSwitchStatement: GoTypeSwitchStatement): Boolean =
    typeSwitchStatement.typeCaseClauseList.any { clause ->
      clause.types.any { implementsErrorInterface(it, clause) && !isBuiltInErrorType(it, clause) }
    }

  /**
   * The case types that need a variable of their own once the switch calls errors.As: with a guard variable, those of
   * the cases that use it; without one, every case type but nil.
   */
  fun getTargetVariables(typeSwitchStatement: GoTypeSwitchStatement, guardVarName: String?): TargetVariables {
    val guardVar = typeSwitchStatement.typeSwitchGuard.varDefinition
    var count = 0
    var hasBuiltinError = false
    for (clause in typeSwitchStatement.typeCaseClauseList) {
      if (clause.isDefault) continue
      val types = clause.types.filter { it.text != "nil" }
      if (guardVarName != null && guardVar != null && clause.statementList.none { findAllReferenceExpressionsToElement(it, guardVar).isNotEmpty() }) {
        continue
      }
      count += types.size
      if (types.any { isBuiltInErrorType(it, clause) }) hasBuiltinError = true
    }
    return TargetVariables(count, hasBuiltinError)
  }

  /** Replaces the text range of the element in its document, commits it and imports "errors" when the file lacks it. */
  private fun replaceText(project: Project, file: PsiFile, start: Int, end: Int, text: String) {
    val documentManager = PsiDocumentManager.getInstance(project)
    val document = documentManager.getDocument(file) ?: return
    document.replaceString(start, end, text)
    documentManager.commitDocument(document)
    if (file is GoFile && file.imports.none { it.path == "errors" }) file.addImport("errors", null)
  }

  /** The indent of the line the element starts on, for a statement put before it. */
  private fun indentOf(element: PsiElement): String {
    val text = element.containingFile.text
    val lineStart = text.lastIndexOf('\n', element.textRange.startOffset - 1) + 1
    return text.substring(lineStart, element.textRange.startOffset).takeWhile { it == ' ' || it == '\t' }
  }

  /**
   * "v, ok := err.(*E)" becomes "var v *E" and "ok := errors.As(err, &v)"; in an if header the declaration goes before
   * the if and the ok in the condition becomes the call.
   */
  inner class GoUseErrorAsInsteadOfTypeAssertionQuickFix(typeAssertionExpr: GoTypeAssertionExpr) : LocalQuickFixOnPsiElement(typeAssertionExpr) {
    override fun getText(): String = GoBundle.message("go.fix.replace.type.assertion.with.errors.as")

    override fun getFamilyName(): String = text

    override fun invoke(project: Project, psiFile: PsiFile, startElement: PsiElement, endElement: PsiElement) {
      val assertion = startElement as? GoTypeAssertionExpr ?: return
      val parent = getAssignmentOrVarDeclarationParent(assertion) ?: return
      val result = getTypeAssertionResult(parent) ?: return
      val type = assertion.type?.text ?: return
      val valueName = result.valueVar.text
      val target = if (valueName == "_") "new($type)" else "&$valueName"
      val call = "errors.As(${assertion.expression.text}, $target)"
      val declaration = if (valueName == "_" || parent is GoAssignmentStatement) "" else "var $valueName $type"
      val ifStatement = getParentIfStatement(parent)
      if (ifStatement != null) {
        val condition = ifStatement.condition ?: return
        val okReference = findAllReferenceExpressionsToElement(condition, result.okVar).singleOrNull() ?: return
        val start = ifStatement.textRange.startOffset
        val conditionText = StringBuilder(condition.text).replace(okReference.textRange.startOffset - condition.textRange.startOffset,
                                                                  okReference.textRange.endOffset - condition.textRange.startOffset, call)
        val prefix = if (declaration.isEmpty()) "" else declaration + "\n" + indentOf(ifStatement)
        replaceText(project, psiFile, start, condition.textRange.endOffset, "${prefix}if $conditionText")
        return
      }
      val statement = if (parent is GoShortVarDeclaration) parent.parent else parent
      val okText = result.okVar.text
      val assign = if (parent is GoAssignmentStatement) "=" else ":="
      val grouped = parent is GoVarSpec && parent !is GoShortVarDeclaration &&
                    PsiTreeUtil.getChildrenOfTypeAsList(parent.parent, GoVarSpec::class.java).size > 1
      val prefix = if (declaration.isEmpty()) "" else (if (grouped) declaration.removePrefix("var ") else declaration) + "\n" + indentOf(statement)
      val okStatement = if (grouped) "$okText = $call" else if (parent is GoVarSpec && parent !is GoShortVarDeclaration) "var $okText = $call" else "$okText $assign $call"
      val replaced = if (grouped) statement else if (parent is GoVarSpec && parent !is GoShortVarDeclaration) parent.parent else statement
      replaceText(project, psiFile, replaced.textRange.startOffset, replaced.textRange.endOffset, prefix + okStatement)
    }
  }

  /**
   * "switch e := err.(type) { case *E: … }" becomes "var e *E" and "switch { case errors.As(err, &e): … }"; a case whose
   * value is not used gets "new(T)" as its target, nil becomes "err == nil".
   */
  inner class GoUseErrorAsInsteadOfTypeSwitchOnError(typeSwitchGuard: GoTypeSwitchGuard) : LocalQuickFixOnPsiElement(typeSwitchGuard) {
    override fun getText(): String = GoBundle.message("go.fix.replace.type.switch.with.errors.as")

    override fun getFamilyName(): String = text

    override fun invoke(project: Project, psiFile: PsiFile, startElement: PsiElement, endElement: PsiElement) {
      val guard = startElement as? GoTypeSwitchGuard ?: return
      val switchStatement = guard.parent as? GoTypeSwitchStatement ?: return
      val lbrace = switchStatement.lbrace ?: return
      val guardVar = guard.varDefinition
      val subject = guard.expression.text
      val declarations = mutableListOf<String>()
      val text = StringBuilder()
      var last = lbrace.textRange.endOffset
      val fileText = psiFile.text
      for (clause in switchStatement.typeCaseClauseList) {
        val case = clause.case ?: continue
        val colon = clause.colon ?: continue
        val usesVar = guardVar != null && clause.statementList.any { findAllReferenceExpressionsToElement(it, guardVar).isNotEmpty() }
        val conditions = clause.types.map { type ->
          when {
            type.text == "nil" -> "$subject == nil"
            usesVar && clause.types.size == 1 -> {
              declarations.add("var ${guardVar!!.name} ${type.text}")
              "errors.As($subject, &${guardVar.name})"
            }
            else -> "errors.As($subject, new(${type.text}))"
          }
        }
        text.append(fileText, last, case.textRange.endOffset).append(' ').append(conditions.joinToString(", "))
        last = colon.textRange.startOffset
      }
      text.append(fileText, last, switchStatement.textRange.endOffset)
      val init = switchStatement.initStatement
      val header = if (init != null) "switch ${init.text}; {" else "switch {"
      val prefix = declarations.joinToString("") { it + "\n" + indentOf(switchStatement) }
      replaceText(project, psiFile, switchStatement.textRange.startOffset, switchStatement.textRange.endOffset, prefix + header + text)
    }
  }
}
