/*
 * Merges the directive at the caret into the nearest preceding directive, skipping whitespace,
 * comments and semicolons, when the two can be merged.
 */
package com.selradex.vgo.mod.intentions

import com.selradex.i18n.GoBundle
import com.intellij.psi.PsiElement

class VgoMergeDirectiveUpIntention : VgoBaseMergeDirectivesIntention() {
  override fun getFamilyName(): String {
    return GoBundle.message("vgo.intention.merge.directive.up.name")
  }

  override fun findRelevantDirectives(contextElement: PsiElement): List<PsiElement> {
    val targetDirective = contextElement.findClosestDirectiveParent() ?: return emptyList()

    // Only the first non-trivia sibling is considered; if it is incompatible, the search stops
    // rather than looking further up.
    val previousSibling = generateSequence(targetDirective.prevSibling) { prev -> prev.prevSibling }
                            .firstOrNull { prev -> !prev.isTrivia() }
                          ?: return emptyList()

    return if (previousSibling.canBeMergedWith(targetDirective))
      // Kept in document order, earlier directive first.
      listOf(previousSibling, targetDirective)
    else
      emptyList()
  }
}
