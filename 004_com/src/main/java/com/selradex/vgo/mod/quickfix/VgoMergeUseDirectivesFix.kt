/*
 * Quick fix that folds all use directives of a file into the first one, rebuilding it from plain
 * text lines so comments around and inside each directive are kept. Each directive is flattened
 * into lines: its upper comments, the comments on the use keyword and on the parentheses, and each
 * module spec with its trailing comments. The combined lines feed
 * VgoElementFactory.createUseDirective. Lines are gathered before any PSI changes, since deleting
 * comments and replacing the first directive would otherwise lose their text.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.documentation.GoDocumentationProvider
import com.selradex.i18n.GoBundle
import com.selradex.refactor.util.GoCommentsHolder
import com.selradex.vgo.mod.psi.VgoUseDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.text.nullize

class VgoMergeUseDirectivesFix : LocalQuickFix {
  override fun getFamilyName(): String = GoBundle.message("vgo.intention.merge.use.directives.family.name")

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val contextFile = descriptor.psiElement.getContextFileOrFile() ?: return
    val directives = PsiTreeUtil.getChildrenOfType(contextFile, VgoUseDirective::class.java)
    // With zero or one use directive there is nothing to merge; getChildrenOfType gives null
    // rather than an empty array when none exist.
    if (directives == null || directives.size <= 1) return

    // All directives, with their comments, are merged into the first one; the rest are removed
    val linesWithComments = directives.flatMap { it.toTextLinesWithComments() }
    // The first directive's comments are already among the collected lines, so they are deleted
    // here to avoid repeating them around the new directive.
    val commentsToDelete = GoDocumentationProvider.getCommentsForElement(directives.first())
    commentsToDelete.forEach { it.delete() }

    // Replacing the first directive keeps the merged result at its position in the file.
    directives.first().replace(VgoElementFactory.createUseDirective(project, linesWithComments))

    // The remaining directives are removed only after their text has been captured in
    // linesWithComments.
    directives.drop(1).forEach { GoCommentsHolder.create(it).deleteAsChildRange() }
  }

  private fun PsiElement.getContextFileOrFile(): PsiFile? = (context ?: this).containingFile

  private fun VgoUseDirective.toTextLinesWithComments(): List<String> {
    val lines = mutableListOf<String>()
    lines.addAll(upperComments())
    lines.addAll(this.use.toTextLinesWithComments())
    when {
      // Without parentheses the directive holds exactly one module spec, and single() throws
      // otherwise; the directive's trailing comments are appended to that spec's line.
      this.lparen == null && this.rparen == null -> {
        val moduleSpec = this.moduleSpecList.single()
        lines.add(moduleSpec.toTextLinesWithComments(true).single() + afterComments())
      }
      else -> {
        // Parentheses contribute only their comments, not the bracket text, because
        // withElementItself defaults to false.
        lparen?.let { lines.addAll(it.toTextLinesWithComments()) }
        this.moduleSpecList.forEach { lines.addAll(it.toTextLinesWithComments(true)) }
        rparen?.let { lines.addAll(it.toTextLinesWithComments()) }
        // nullize turns an empty string into null, so no empty line is added when the directive
        // has no trailing comments.
        afterComments().nullize()?.also(lines::add)
      }
    }
    return lines
  }

  /**
   * Returns the element's upper comments as separate lines, then one line of its text (only when
   * withElementItself) joined by a space with its trailing comments; for example, spec ./b with
   * trailing // b gives "./b // b".
   */
  private fun PsiElement.toTextLinesWithComments(withElementItself: Boolean = false): List<String> {
    val lines = mutableListOf<String>()

    lines.addAll(this.upperComments())
    val text = if (withElementItself) this.text else ""
    val comment = this.afterComments()
    // Skipped when both parts are blank, so a keyword or parenthesis without comments adds no
    // line.
    if (text.isNotBlank() || comment.isNotBlank()) lines.add(listOf(text, comment).joinToString(" "))

    return lines
  }

  private fun PsiElement.upperComments(): List<String> {
    return GoDocumentationProvider.getUpperComments(this).map { it.text }
  }

  /**
   * Several trailing comments are merged into one space-separated string.
   */
  private fun PsiElement.afterComments(): String {
    return GoDocumentationProvider.getAfterComments(this).joinToString(" ") { it.text }
  }
}
