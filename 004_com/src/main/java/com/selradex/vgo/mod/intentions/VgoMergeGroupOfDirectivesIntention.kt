/*
 * Merges the unbroken run of compatible directives around the caret's directive. It walks outward
 * over siblings in both directions, passing trivia, and stops at the first sibling that is neither
 * trivia nor mergeable with the target.
 */
package com.selradex.vgo.mod.intentions

import com.selradex.i18n.GoBundle
import com.intellij.psi.PsiElement

class VgoMergeGroupOfDirectivesIntention : VgoBaseMergeDirectivesIntention() {
  override fun getFamilyName(): String {
    return GoBundle.message("vgo.intention.merge.group.of.directives.name")
  }

  override fun findRelevantDirectives(contextElement: PsiElement): List<PsiElement> {
    val target = contextElement.findClosestDirectiveParent() ?: return emptyList()
    // The upward walk yields nearest-first, so it is reversed to restore document order.
    val sameDirectivesAbove = target.collectRelevantDirectives { it.prevSibling }.toList().asReversed()
    val sameDirectivesBelow = target.collectRelevantDirectives { it.nextSibling }.toList()
    return if (sameDirectivesAbove.isEmpty() && sameDirectivesBelow.isEmpty()) {
      emptyList()
    }
    else buildList {
      addAll(sameDirectivesAbove)
      add(target)
      addAll(sameDirectivesBelow)
    }
  }

  /**
   * For siblings A, comment, T, B, X, C, where A and B can merge with T but X cannot, the result
   * is A, T, B; C is dropped because takeWhile stops at X.
   */
  private fun PsiElement.collectRelevantDirectives(selector: (PsiElement) -> PsiElement?): Sequence<PsiElement> =
    generateSequence(selector(this)) { prev -> selector(prev) }
      .takeWhile { prev -> prev.isTrivia() || prev.canBeMergedWith(this) }
      .filterNot { it.isTrivia() }
}
