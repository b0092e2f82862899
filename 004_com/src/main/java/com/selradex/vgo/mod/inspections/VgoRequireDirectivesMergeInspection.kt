/*
 * Marks require directives in a go.mod file that should be merged with others. On each file visit
 * it takes the file's top-level require directives and sorts them into three groups: those with
 * only direct specs, those with only indirect specs, and those that mix both. It then picks which
 * groups to flag. Each flagged directive gets a problem at INFORMATION level with the same message
 * and merge fix.
 */
package com.selradex.vgo.mod.inspections

import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.inspections.core.GoProblemsHolderImpl
import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.selradex.vgo.mod.psi.VgoVisitor
import com.selradex.vgo.mod.quickfix.VgoMergeRequireDirectivesFix
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

/**
 * Highlights go.mod require directive if it can be merged with others of the same kind
 * (i.e. both contain indirect or direct dependencies).
 */
class VgoRequireDirectivesMergeInspection : LocalInspectionTool() {

  private fun getRequireDirectives(psiFile: PsiFile): Array<VgoRequireDirective> {
    // Only direct children of the file are found, and a null result becomes an empty array so
    // callers can test isEmpty().
    return PsiTreeUtil.getChildrenOfType(psiFile, VgoRequireDirective::class.java) ?: emptyArray()
  }

  private fun groupDirectivesByDependencyTypes(directives: Array<VgoRequireDirective>): DirectivesByDependencyTypes {
    // A directive with an empty moduleSpecList falls into direct, because none() is true on an
    // empty list.
    val (direct, nonDirect) = directives.partition { directive ->
      directive.moduleSpecList.none { it.isIndirect }
    }

    // Every directive here has at least one indirect spec, so all() separates the purely indirect
    // ones from the mixed ones.
    val (indirect, mixed) = nonDirect.partition { directive ->
      directive.moduleSpecList.all { it.isIndirect }
    }

    return DirectivesByDependencyTypes(direct, indirect, mixed)
  }

  private data class DirectivesByDependencyTypes(val direct: List<VgoRequireDirective>, val indirect: List<VgoRequireDirective>, val mixed: List<VgoRequireDirective>)

  override fun buildVisitor(unwrappedHolder: ProblemsHolder, isOnTheFly: Boolean, session: LocalInspectionToolSession): PsiElementVisitor {
    val holder = GoProblemsHolderImpl(unwrappedHolder)
    return object : VgoVisitor() {
      override fun visitFile(psiFile: PsiFile) {
        super.visitFile(psiFile)

        val requireDirectives = getRequireDirectives(psiFile)
        if (requireDirectives.isEmpty()) return

        val problematicDirectives = mutableListOf<VgoRequireDirective>()

        val types = groupDirectivesByDependencyTypes(requireDirectives)
        val direct = types.direct
        val indirect = types.indirect
        val mixed = types.mixed

        // Multiple require directives of the same kind or having mixed dependencies must be merged
        if (mixed.isNotEmpty()) {
          // When any mixed directive exists, every require directive is flagged, even a single
          // direct one. For example, one direct and one mixed directive means both are flagged.
          problematicDirectives.addAll(direct)
          problematicDirectives.addAll(indirect)
          problematicDirectives.addAll(mixed)
        } else {
          // A group of one is not flagged. For example, two direct directives and one indirect
          // directive flag only the two direct ones.
          if (direct.size > 1) {
            problematicDirectives.addAll(direct)
          }
          if (indirect.size > 1) {
            problematicDirectives.addAll(indirect)
          }
        }

        if (problematicDirectives.isEmpty()) return

        val message = GoInspectionMessageWithI18n.message("go.go.mod.multiple.require.directives")
        // One fix instance is shared by all problems registered in this pass.
        val fix = VgoMergeRequireDirectivesFix()

        problematicDirectives.forEach { directive ->
          holder.registerProblem(directive, message, ProblemHighlightType.INFORMATION, fix)
        }
      }
    }
  }
}
