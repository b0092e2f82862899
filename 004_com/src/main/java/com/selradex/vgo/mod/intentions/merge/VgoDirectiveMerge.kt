/*
 * Merges a list of module directives of one kind by choosing a strategy from the class of the
 * first element, then exposing that strategy's preview and perform actions. The companion checks
 * whether two elements can be merged: both must match the same one of five directive classes, and
 * a parenthesized retract directive on either side blocks the merge when it has non-blank upper
 * comments. The operation is lazy, but the preview field is set during construction, so building
 * this object already runs the strategy and its getPreview. perform later reuses that same
 * operation, and an empty list makes construction throw from first().
 */
package com.selradex.vgo.mod.intentions.merge

import com.selradex.documentation.GoDocumentationProvider
import com.selradex.vgo.mod.psi.VgoExcludeDirective
import com.selradex.vgo.mod.psi.VgoReplaceDirective
import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.selradex.vgo.mod.psi.VgoRetractDirective
import com.selradex.vgo.mod.psi.VgoUseDirective
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement

class VgoDirectiveMerge(private val directives: List<PsiElement>, private val project: Project) : VgoDirectiveMergeOperation {

  companion object {
    private val SupportedDirectives: Array<Class<out PsiElement>> = arrayOf(
      VgoRequireDirective::class.java,
      VgoReplaceDirective::class.java,
      VgoExcludeDirective::class.java,
      VgoRetractDirective::class.java,
      VgoUseDirective::class.java)

    fun getSupportedDirectives(): Array<Class<out PsiElement>> = SupportedDirectives

    fun isSupportedFor(source: PsiElement, target: PsiElement): Boolean {
      // The first matching class is taken, and an element that matches none of the five classes
      // makes the result false.
      val sourceType = SupportedDirectives.firstOrNull { it.isInstance(source) } ?: return false
      val targetType = SupportedDirectives.firstOrNull { it.isInstance(target) } ?: return false
      // The classes must match exactly, so for example a require paired with a replace returns
      // false.
      if (sourceType != targetType) return false
      // a parenthesized retract directive is only merged when it has no non-blank upper comments
      if (source is VgoRetractDirective && source.lparen != null && hasUpperComments(source)) return false
      // The type check above already implies target is a retract whenever source is.
      if (target is VgoRetractDirective) return target.lparen == null || hasUpperComments(target) == false
      return true
    }

    private fun hasUpperComments(element: PsiElement): Boolean {
      // Comments that are only whitespace count as none. Each returned element is cast to
      // PsiComment, so any other element type would throw ClassCastException.
      val comments = GoDocumentationProvider.getUpperComments(element)
      return comments.any { (it as PsiComment).text.isNotBlank() }
    }
  }

  private val operation: VgoDirectiveMergeOperation by lazy {
    // Each branch keeps only the elements of the first element's class, so directives of other
    // types in the list are left out rather than rejected.
    when {
      directives.first() is VgoRequireDirective ->
        VgoRequireDirectivesMergeStrategy(project).apply(directives.filterIsInstance(VgoRequireDirective::class.java))
      directives.first() is VgoReplaceDirective ->
        VgoReplaceDirectivesMergeStrategy(project).apply(directives.filterIsInstance(VgoReplaceDirective::class.java))
      directives.first() is VgoExcludeDirective ->
        VgoExcludeDirectivesMergeStrategy(project).apply(directives.filterIsInstance(VgoExcludeDirective::class.java))
      directives.first() is VgoRetractDirective ->
        VgoRetractDirectivesMergeStrategy(project).apply(directives.filterIsInstance(VgoRetractDirective::class.java))
      directives.first() is VgoUseDirective ->
        VgoUseDirectiveMergeStrategy(project).apply(directives.filterIsInstance(VgoUseDirective::class.java))
      else -> throw IllegalStateException("Unexpected type of the first directive during vgo directive merge operation: ${directives.first()::class.java.name}")
    }
  }

  /**
   * Because this is set in the constructor, it forces the lazy operation at once.
   */
  private val preview: PsiElement = operation.getPreview()

  override fun getPreview(): PsiElement {
    return preview;
  }

  override fun perform() {
    operation.perform();
  }
}
