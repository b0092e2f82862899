/*
 * Merges every sibling directive under the same parent that VgoDirectiveMerge accepts together
 * with the directive at the caret.
 */
package com.selradex.vgo.mod.intentions

import com.selradex.i18n.GoBundle
import com.intellij.psi.PsiElement

class VgoMergeAllDirectivesIntention : VgoBaseMergeDirectivesIntention() {
  override fun getFamilyName(): String {
    return GoBundle.message("vgo.intention.merge.all.directives.name")
  }

  override fun findRelevantDirectives(contextElement: PsiElement): List<PsiElement> {
    val targetDirective = contextElement.findClosestDirectiveParent() ?: return emptyList()
    val firstChild = targetDirective.parent?.firstChild ?: return emptyList()
    // Scanning from the parent's first child also picks up non-adjacent directives and the target
    // itself.
    val relevantDirectives = generateSequence(firstChild) { next -> next.nextSibling }
      .filter { directive -> directive.canBeMergedWith(targetDirective) }
      .toList()

    // If the target is the only match there is nothing to merge, and the empty list hides the
    // intention.
    return if (relevantDirectives.any { it != targetDirective }) relevantDirectives else emptyList()
  }
}
