/*
 * Adds weak-warning annotations with a merge quick fix to every top-level use directive when a
 * file has more than one.
 */
package com.selradex.vgo.mod.inspections

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.highlighting.errors.GoSpecCheckerUtil
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.vgo.mod.psi.VgoUseDirective
import com.selradex.vgo.mod.psi.VgoVisitor
import com.selradex.vgo.mod.quickfix.VgoMergeUseDirectivesFix
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

class VgoWorkspaceUseDirectivesMergeInspection(val holder: GoAnnotationHolder) : VgoVisitor() {
  override fun visitFile(psiFile: PsiFile) {
    super.visitFile(psiFile)

    // Returns null when the file has no such children.
    val directives = PsiTreeUtil.getChildrenOfType(psiFile, VgoUseDirective::class.java)
    // A file with zero or one use directive gets no annotation.
    if (directives != null && directives.size > 1) {
      val message = GoInspectionMessageWithI18n.message("go.go.work.multiple.use.directives")
      // Each directive gets its own VgoMergeUseDirectivesFix instance, and the annotation is built
      // only by the final create() call.
      directives.forEach { directive ->
        GoSpecCheckerUtil
          .withQuickFix(
            holder.newWeakWarningAnnotation(directive, message),
            VgoMergeUseDirectivesFix(),
            directive,
            message
          ).create()
      }
    }
  }
}
