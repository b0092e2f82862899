/*
 * Reports an import cycle on the package clause of every file whose package is part of one. The
 * visitor asks the project-level result service for the cycles and picks the shortest. It renders
 * that cycle as HTML lines naming each package and linking a representative file. The message ends
 * by repeating the first package, so the loop reads as closed.
 */
package com.selradex.inspections.imports

import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFile
import com.selradex.psi.GoPackageClause
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoPackage
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.openapi.components.service
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.psi.PsiElementVisitor
import java.nio.file.Paths
import kotlin.io.path.name

class GoCyclicImportsInspection : GoInspectionBase() {
    override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor =
        object : GoVisitor() {
            override fun visitPackageClause(o: GoPackageClause) {
                // Files that are not GoFile instances, or whose package cannot be determined, are
                // skipped without a report.
                val file = o.containingFile as? GoFile ?: return
                val pkg = GoPackage.of(file) ?: return

                val project = file.project
                val service = project.service<GoCyclicImportsResultService>()

                val cycles = service.getImportCycles(pkg)
                if (cycles.isEmpty()) {
                    return
                }

                // minBy returns the first of equally short cycles. For example, with cycles of
                // sizes 3, 2 and 2, the first size-2 cycle is reported.
                val shortestCycle = cycles.minBy { it.size }

                val cycleStringExplanation = buildErrorMsg(shortestCycle)

                holder.registerProblem(o, message("go.inspection.problem.cyclic.imports.not.allowed", cycleStringExplanation))
            }
        }

    private fun buildErrorMsg(cycle: Cycle): String {
        val builder = HtmlBuilder()
        // Each entry pairs a package with the path of a file in it. The link target is
        // "#navigation/" plus that path with offset 0, while the link text shows only the file
        // name.
        for ((pkg, representativeFilePath) in cycle) {
            val pkgRepr = getPackageRepr(pkg)
            val fileRepr = HtmlChunk.link("#navigation/$representativeFilePath:0", Paths.get(representativeFilePath).name)
            builder.append(GoBundle.message("go.inspection.problem.cyclic.imports.pkg.in.file.imports", pkgRepr, fileRepr)).br()
        }
        builder.append(getPackageRepr(cycle[0].first))
        return builder.toString()
    }

    private fun getPackageRepr(pkg: GoPackage): HtmlChunk {
        // Falls back to the bare package name when no import path is available.
        val importPath = pkg.getImportPath(false) ?: pkg.name
        return HtmlChunk.text(importPath)
    }
}
