/*
 * Injects a language into a Go string literal named by a nearby language-injection comment. For
 * each literal it asks InjectorUtils for the closest injection comment, then finds the element
 * that comment documents below it. It proceeds only for the listed expression and statement kinds.
 * It then confirms that the literal lies inside that element with no function literal in between,
 * and that it is the literal found by the traversal. Only then does it register the literal's
 * value range with the language resolved from the comment's id.
 */
package com.selradex.langInjection

import com.selradex.documentation.GoDocumentationProvider
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoDeferStatement
import com.selradex.psi.GoElement
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoGoStatement
import com.selradex.psi.GoPsiTreeUtil
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoSendStatement
import com.selradex.psi.GoSimpleStatement
import com.selradex.psi.GoStringLiteral
import com.selradex.psi.GoVarOrConstSpec
import com.intellij.lang.injection.MultiHostInjector
import com.intellij.lang.injection.MultiHostRegistrar
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.util.Condition
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import org.intellij.plugins.intelliLang.inject.InjectorUtils

private class GoCommentInjector : MultiHostInjector, DumbAware {
  /**
   * Only Go string literals are offered to this injector as hosts.
   */
  override fun elementsToInjectIn(): List<Class<out PsiElement>> = mutableListOf(GoStringLiteral::class.java)

  override fun getLanguagesToInject(registrar: MultiHostRegistrar, context: PsiElement) {
    // Invalid literals and those with an empty text range are skipped.
    if (context !is GoStringLiteral || !context.isValid || context.textRange.isEmpty) return

    val pair = InjectorUtils.findClosestCommentInjectionData(context) ?: return
    val comment = pair.first
    val injectionData = pair.second
    // The commented element is searched for below the comment; when none is found, injection
    // stops.
    val statement = GoDocumentationProvider.findCommentedElementBelow(comment as PsiComment, true) ?: return

    if (statement is GoExpression ||
        statement is GoAssignmentStatement ||
        statement is GoVarOrConstSpec<*> ||
        statement is GoSimpleStatement ||
        statement is GoReturnStatement ||
        statement is GoElement ||
        statement is GoGoStatement ||
        statement is GoDeferStatement ||
        statement is GoSendStatement) {
      // injection works only when the literal is the single string literal of the commented element, function literals aside
      val doesNotFindGoFunctionLit = Condition<PsiElement> { it == statement }
      // A non-null result means that walking up from the literal reaches the commented element,
      // with GoFunctionLit passed as the class that ends the search.
      val commentedElementIsOurParent = GoPsiTreeUtil.findFirstParent(context, false, doesNotFindGoFunctionLit, GoFunctionLit::class.java) != null

      if (commentedElementIsOurParent) {
        // Function literals are skipped during traversal, so their strings are not counted among
        // the statement's literals.
        val firstStringLiteral = GoPsiTreeUtil.goTraverser().withRoot(statement).forceIgnore { it is GoFunctionLit }.filter(GoStringLiteral::class.java)
          .single()

        if (firstStringLiteral == context) {
          inject(registrar, context as GoStringLiteral, injectionData)
        }
      }
    }
  }

  private fun inject(registrar: MultiHostRegistrar,
                         context: GoStringLiteral,
                         injectionData: InjectorUtils.CommentInjectionData) {
    // When the id resolves to no language, the let block is skipped and nothing is registered.
    val languageToInject = InjectorUtils.getLanguageByString(injectionData.injectedLanguageId)

    languageToInject?.let {
      // The manipulator's value range is registered rather than the whole literal text, with no
      // prefix or suffix.
      registrar
        .startInjecting(it)
        .addPlace(null, null, context as PsiLanguageInjectionHost, ElementManipulators.getValueTextRange(context))
        .doneInjecting()
    }
  }
}
