/*
 * Decides whether an inspection is suppressed for an element in a module file by walking up from
 * the element through its ancestors. Only module spec, require, exclude, replace and replacement
 * elements are checked. For each one, the nearest preceding sibling that is not whitespace must be
 * a comment naming the tool. The Go comment pattern is tried before the platform's generic one,
 * and the first capture group supplies the tool ids. No suppress quick fixes are offered, so such
 * comments must be typed by hand.
 */
package com.selradex.vgo.mod.inspections.suppression

import com.selradex.inspections.suppression.GoInspectionSuppressor
import com.selradex.vgo.mod.psi.VgoExcludeDirective
import com.selradex.vgo.mod.psi.VgoModuleSpec
import com.selradex.vgo.mod.psi.VgoReplaceDirective
import com.selradex.vgo.mod.psi.VgoReplacement
import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.intellij.codeInspection.InspectionSuppressor
import com.intellij.codeInspection.SuppressQuickFix
import com.intellij.codeInspection.SuppressionUtil
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.parents
import com.intellij.psi.util.siblings

class VgoInspectionSuppressor : InspectionSuppressor {
  override fun getSuppressActions(element: PsiElement?, toolId: String): Array<SuppressQuickFix> = emptyArray()

  /**
   * parents(true) includes the element itself, so a directive reported on directly is checked as
   * well as its ancestors.
   */
  override fun isSuppressedFor(element: PsiElement, toolId: String): Boolean =
    // A suppression comment is looked up before any enclosing module spec, require, exclude or replace element
    element.parents(true)
      .filter { it is VgoModuleSpec || it is VgoRequireDirective || it is VgoExcludeDirective || it is VgoReplaceDirective || it is VgoReplacement }
      .any { hasSuppressComment(it, toolId) }

  private fun hasSuppressComment(element: PsiElement, toolId: String): Boolean {
    // Only the directly preceding non-whitespace sibling counts, so a comment separated from the
    // element by another element has no effect.
    val comment = element.siblings(forward = false, withSelf = false)
                    .firstOrNull { it !is PsiWhiteSpace } as? PsiComment
                  ?: return false

    return comment.isSuppressCommentForTool(toolId)
  }

  private fun PsiComment.isSuppressCommentForTool(toolId: String): Boolean {
    val toolIds = getToolIdsOrNull() ?: return false
    return SuppressionUtil.isInspectionToolIdMentioned(toolIds, toolId)
  }

  /**
   * Yields null when the comment matches neither pattern or has no first group, which makes the
   * check report not suppressed.
   */
  private fun PsiComment.getToolIdsOrNull(): String? =
    arrayOf(GoInspectionSuppressor.GO_SUPPRESS_IN_LINE_COMMENT_PATTERN, SuppressionUtil.SUPPRESS_IN_LINE_COMMENT_PATTERN)
      .asSequence()
      .mapNotNull { it.toRegex().find(text)?.groupValues?.getOrNull(1) }
      .firstOrNull()
}
