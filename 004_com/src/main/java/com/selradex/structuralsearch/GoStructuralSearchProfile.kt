package com.selradex.structuralsearch

import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.structuralsearch.StructuralSearchProfile
import com.intellij.structuralsearch.impl.matcher.CompiledPattern
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor
import com.intellij.structuralsearch.plugin.ui.Configuration
import com.selradex.GoLanguage
import com.selradex.psi.GoBlock
import com.selradex.psi.GoFile
import com.selradex.psi.GoPackageClause
import com.selradex.psi.GoSimpleStatement

/**
 * Hands Go to structural search: a pattern is Go code whose template variables are identifiers with the
 * [TYPED_VAR_PREFIX], compiled by [GoCompilingVisitor] and matched by [GoMatchingVisitor].
 */
class GoStructuralSearchProfile : StructuralSearchProfile() {
  override fun isMyLanguage(language: Language): Boolean = language.isKindOf(GoLanguage.INSTANCE)

  override fun createCompiledPattern(): CompiledPattern = CompiledPattern(TYPED_VAR_PREFIX)

  /**
   * Declarations stand at a file's top level; anything else is read as the statements of a function's body, and a
   * lone expression statement as its expression, so that it matches wherever the expression stands.
   */
  override fun createPatternTree(text: String, project: Project): Array<PsiElement> {
    val declarations = parse(project, "package p\n$text")
    if (PsiTreeUtil.findChildOfType(declarations, PsiErrorElement::class.java) == null) {
      return declarations.children.filter { it !is GoPackageClause && it.text.isNotBlank() }.toTypedArray()
    }
    val body = parse(project, "package p\n\nfunc _() {\n$text\n}\n")
    if (PsiTreeUtil.findChildOfType(body, PsiErrorElement::class.java) != null) return PsiElement.EMPTY_ARRAY
    val statements = PsiTreeUtil.findChildOfType(body, GoBlock::class.java)?.statementList ?: return PsiElement.EMPTY_ARRAY
    val statement = statements.singleOrNull() as? GoSimpleStatement
    val expression = statement?.leftHandExprList?.takeIf { statement.children.size == 1 }?.expressionList?.singleOrNull()
    return if (expression != null) arrayOf(expression) else statements.toTypedArray()
  }

  override fun compile(elements: Array<PsiElement>, globalVisitor: GlobalCompilingVisitor) {
    GoCompilingVisitor(globalVisitor).compile(elements)
  }

  override fun createMatchingVisitor(globalVisitor: GlobalMatchingVisitor): PsiElementVisitor = GoMatchingVisitor(globalVisitor)

  override fun getPredefinedTemplates(): Array<Configuration> = GoPredefinedConfigurations.createPredefinedTemplates()

  private fun parse(project: Project, text: String): GoFile =
    PsiFileFactory.getInstance(project).createFileFromText("pattern.go", GoLanguage.INSTANCE, text) as GoFile

  companion object {
    /** How a template variable `$name$` is spelled in the pattern's code: an identifier Go code does not use. */
    const val TYPED_VAR_PREFIX: String = "__ssr_"
  }
}
