/*
 * Helpers shared by merge strategies that fetch comments around an element through
 * GoDocumentationProvider and turn them into text. Each comment element is cast to PsiComment, so
 * any other element type would throw.
 */
package com.selradex.vgo.mod.intentions.merge

import com.selradex.documentation.GoDocumentationProvider
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement

abstract class VgoDirectivesBaseMergeStrategy<T : PsiElement> : VgoDirectivesMergeStrategy<T> {

  protected fun getComments(element: PsiElement): List<PsiElement> {
    return GoDocumentationProvider.getCommentsForElement(element)
  }

  protected fun getUpperComments(element: PsiElement): List<PsiElement> {
    return GoDocumentationProvider.getUpperComments(element)
  }

  protected fun getUpperCommentTexts(element: PsiElement): List<String> {
    return GoDocumentationProvider.getUpperComments(element).map { (it as PsiComment).text }
  }

  protected fun getTextWithAfterComments(element: PsiElement): String {
    // Joins the text with a single space and drops a null or blank part, e.g. "foo v1" and "// x"
    // give "foo v1 // x".
    return listOf(element.text, getAfterCommentsText(element)).filter { it.isNullOrBlank() == false }.joinToString(" ")
  }

  protected fun getAfterCommentsText(element: PsiElement): String? {
    // Blank comments are skipped, and null is returned if nothing remains.
    val text = GoDocumentationProvider.getAfterComments(element).map { (it as PsiComment).text }.filter { it.isBlank() == false }.joinToString(" ")
    return if (text.isBlank()) null else text
  }
}
