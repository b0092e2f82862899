/*
 * Reports paths in ignore directives that are relative to the module root but do not resolve to a
 * file. The visitor wraps the holder in GoProblemsHolderImpl and checks every relative path of
 * each ignore directive it visits. Paths that are not relative to the module root are skipped.
 */
package com.selradex.vgo.mod.inspections

import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.inspections.core.GoProblemsHolderImpl
import com.selradex.vgo.mod.psi.VgoIgnoreDirective
import com.selradex.vgo.mod.psi.VgoVisitor
import com.selradex.vgo.mod.psi.impl.VgoRelativeFilePathReferenceSet.Companion.hasResolvableFileReference
import com.selradex.vgo.mod.psi.impl.VgoRelativeFilePathReferenceSet.Companion.isRelativeToModuleRoot
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor

class VgoUnresolvedIgnorePathInspection : LocalInspectionTool() {
  override fun buildVisitor(unwrappedHolder: ProblemsHolder, isOnTheFly: Boolean, session: LocalInspectionToolSession): PsiElementVisitor {
    val holder = GoProblemsHolderImpl(unwrappedHolder)
    return object: VgoVisitor() {
      override fun visitIgnoreDirective(ignoreDirective: VgoIgnoreDirective) {
        super.visitIgnoreDirective(ignoreDirective)

        // Each path is checked and reported on its own, so one directive can produce several
        // problems.
        for (filePath in ignoreDirective.relativeFilePathList) {
          // Only paths relative to the module root are checked
          if (filePath.isRelativeToModuleRoot() && !filePath.hasResolvableFileReference()) {
            // No highlight type is passed here, unlike the require-directive inspection.
            holder.registerProblem(filePath, GoInspectionMessageWithI18n.message("go.go.work.error.unresolved.path"))
          }
        }
      }

    }
  }
}
