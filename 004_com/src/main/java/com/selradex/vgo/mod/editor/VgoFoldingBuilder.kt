/*
 * Builds editor fold regions for the parenthesized blocks of vgo directives. buildFoldRegions
 * walks every PSI element under a vgo file, and each of the eight directive kinds passes itself
 * and its own parentheses to foldDirective. foldDirective adds one descriptor that spans from the
 * opening to the closing parenthesis. Each fold shows "(...)" and starts expanded, and the builder
 * is marked DumbAware so it can run while indexes are being built.
 */
package com.selradex.vgo.mod.editor

import com.selradex.vgo.mod.psi.VgoExcludeDirective
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.mod.psi.VgoGoDebugDirective
import com.selradex.vgo.mod.psi.VgoIgnoreDirective
import com.selradex.vgo.mod.psi.VgoReplaceDirective
import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.selradex.vgo.mod.psi.VgoRetractDirective
import com.selradex.vgo.mod.psi.VgoToolDirective
import com.selradex.vgo.mod.psi.VgoUseDirective
import com.intellij.lang.ASTNode
import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.lang.folding.FoldingDescriptor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiElement
import com.intellij.psi.search.PsiElementProcessor
import com.intellij.psi.util.PsiTreeUtil

class VgoFoldingBuilder : FoldingBuilderEx(), DumbAware {
    override fun buildFoldRegions(root: PsiElement, document: Document, quick: Boolean): Array<FoldingDescriptor> {
        // Any root that is not a vgo file gets no folds.
        if (root !is VgoFile) return emptyArray()

        val result = mutableListOf<FoldingDescriptor>()
        PsiTreeUtil.processElements(root, object : PsiElementProcessor<PsiElement> {
            override fun execute(element: PsiElement): Boolean {
                when (element) {
                    is VgoRequireDirective -> result.foldDirective(element, element.lparen, element.rparen)
                    is VgoReplaceDirective -> result.foldDirective(element, element.lparen, element.rparen)
                    is VgoExcludeDirective -> result.foldDirective(element, element.lparen, element.rparen)
                    is VgoRetractDirective -> result.foldDirective(element, element.lparen, element.rparen)
                    is VgoUseDirective -> result.foldDirective(element, element.lparen, element.rparen)
                    is VgoGoDebugDirective -> result.foldDirective(element, element.lparen, element.rparen)
                    is VgoToolDirective -> result.foldDirective(element, element.lparen, element.rparen)
                    is VgoIgnoreDirective -> result.foldDirective(element, element.lparen, element.rparen)
                }
                // Returning true keeps the traversal going, so every directive in the file is
                // reached.
                return true
            }
        })
        return result.toTypedArray()
    }

    private fun MutableList<FoldingDescriptor>.foldDirective(directive: PsiElement, lparen: PsiElement?, rparen: PsiElement?) {
        // A directive written without a parenthesized block has no lparen or rparen and gets no
        // fold; a block missing one of its parentheses is skipped too.
        if (lparen == null || rparen == null) return
        // The range covers both parentheses and everything between them; for example, "(" at 8..9
        // and ")" at 40..41 give 8..41.
        val range = lparen.textRange.union(rparen.textRange)
        // The group is null, and the placeholder comes from getPlaceholderText, so every fold
        // shows the same text.
        add(FoldingDescriptor(directive.node, range, null, getPlaceholderText(directive.node)))
    }

    override fun getPlaceholderText(node: ASTNode) = "(...)"

    override fun isCollapsedByDefault(node: ASTNode) = false
}
