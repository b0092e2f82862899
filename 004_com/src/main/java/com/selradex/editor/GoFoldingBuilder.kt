package com.selradex.editor

import com.selradex.GoParserDefinition
import com.selradex.inspections.GoErrorHandlingUtil
import com.selradex.psi.GoBlock
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCaseClause
import com.selradex.psi.GoConditionalExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoIfStatement
import com.selradex.psi.GoImportList
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoLiteralValue
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoSimpleStatement
import com.selradex.psi.GoStatement
import com.selradex.psi.GoStructType
import com.selradex.psi.impl.GoPsiImplUtil
import com.intellij.codeInsight.folding.CodeFoldingSettings
import com.intellij.lang.ASTNode
import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.lang.folding.FoldingDescriptor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.search.PsiElementProcessor
import com.intellij.psi.util.PsiTreeUtil

/**
 * Builds fold regions for Go files: the import list, function bodies and literals, struct and
 * interface bodies, composite literals and multi-line comments, plus the one-line folds that
 * GoFoldingSettings switches. Placeholder and collapsed state are worked out again from the node on
 * each query, so a changed setting applies without rebuilding the regions.
 */
class GoFoldingBuilder : FoldingBuilderEx() {
    private class Fold(val range: TextRange, val placeholder: String, val collapsed: Boolean)

    override fun buildFoldRegions(root: PsiElement, document: Document, quick: Boolean): Array<FoldingDescriptor> {
        if (root !is GoFile) return emptyArray()

        val result = mutableListOf<FoldingDescriptor>()
        PsiTreeUtil.processElements(root, object : PsiElementProcessor<PsiElement> {
            override fun execute(element: PsiElement): Boolean {
                val fold = fold(element)
                // A region that stays on one line hides nothing worth folding.
                if (fold != null && !fold.range.isEmpty && document.getText(fold.range).contains('\n')) {
                    result.add(FoldingDescriptor(element.node, fold.range, null, fold.placeholder))
                }
                return true
            }
        })
        return result.toTypedArray()
    }

    override fun getPlaceholderText(node: ASTNode) = fold(node.psi)?.placeholder ?: "..."

    override fun isCollapsedByDefault(node: ASTNode) = fold(node.psi)?.collapsed ?: false

    private fun fold(element: PsiElement): Fold? {
        val settings = GoFoldingSettings.getInstance()
        return when (element) {
            is GoImportList -> {
                // Folds after the first "import" keyword, so the list shows as "import ...".
                val keyword = element.importDeclarationList.firstOrNull()?.firstChild ?: return null
                val range = TextRange(keyword.textRange.endOffset + 1, element.textRange.endOffset)
                if (range.isEmpty) null else Fold(range, "...", CodeFoldingSettings.getInstance().COLLAPSE_IMPORTS)
            }
            is GoBlock -> blockFold(element, settings)
            is GoStructType -> typeBodyFold(element, element.lbrace, element.rbrace, element.fieldDeclarationList.isEmpty(), settings)
            is GoInterfaceType -> typeBodyFold(element, element.lbrace, element.rbrace,
                                               element.methodSpecList.isEmpty() && element.constraintElemList.isEmpty(), settings)
            is GoLiteralValue -> element.rbrace?.let { Fold(element.lbrace.textRange.union(it.textRange), "{...}", false) }
            is GoCaseClause -> {
                // "case x:\n\treturn y" shows as "case x: return y".
                val colon = element.colon ?: return null
                val statement = element.statementList.singleOrNull() ?: return null
                if (!oneLine(element, statement)) return null
                Fold(TextRange(colon.textRange.endOffset, statement.textRange.endOffset), " " + statement.text,
                     settings.isOneLineCaseClauses)
            }
            is PsiComment -> commentFold(element)
            else -> null
        }
    }

    private fun blockFold(block: GoBlock, settings: GoFoldingSettings): Fold? {
        val rbrace = block.rbrace ?: return null
        val range = block.lbrace.textRange.union(rbrace.textRange)
        val parent = block.parent
        val functionBody = parent is GoFunctionOrMethodDeclaration || parent is GoFunctionLit
        val statement = block.statementList.singleOrNull()
        if (statement != null && oneLine(block, statement)) {
            val placeholder = "{ " + statement.text + " }"
            if (statement is GoReturnStatement) {
                val collapsed = when {
                    functionBody -> settings.isOneLineReturnFunctions
                    parent is GoIfStatement && isErrorCheck(parent) -> settings.isOneLineErrorHandlingBlocks
                    else -> settings.isOneLineReturns
                }
                return Fold(range, placeholder, collapsed)
            }
            val call = (statement as? GoSimpleStatement)?.leftHandExprList?.expressionList?.singleOrNull() as? GoCallExpr
            if (call != null && GoPsiImplUtil.isPanic(call)) return Fold(range, placeholder, settings.isOneLinePanics)
        }
        if (!functionBody) return null
        if (block.statementList.isEmpty() && !hasComment(block)) return Fold(range, "{}", settings.isEmptyFunctions)
        return Fold(range, "{...}", false)
    }

    private fun typeBodyFold(type: PsiElement, lbrace: PsiElement?, rbrace: PsiElement?, noMembers: Boolean,
                             settings: GoFoldingSettings): Fold? {
        if (lbrace == null || rbrace == null) return null
        val range = lbrace.textRange.union(rbrace.textRange)
        return if (noMembers && !hasComment(type)) Fold(range, "{}", settings.isEmptyStructOrInterfaceTypeDefs)
        else Fold(range, "{...}", false)
    }

    /** "if err != nil": a not-equal comparison of an error value with nil. */
    private fun isErrorCheck(statement: GoIfStatement): Boolean {
        val condition = statement.condition as? GoConditionalExpr ?: return false
        return GoErrorHandlingUtil.isNotEqualOperator(condition) && GoErrorHandlingUtil.isEqualityComparisonWithErrors(condition)
    }

    private fun commentFold(comment: PsiComment): Fold? {
        if (comment.tokenType == GoParserDefinition.Lazy.MULTILINE_COMMENT) return Fold(comment.textRange, "/*...*/", false)
        if (comment.tokenType != GoParserDefinition.Lazy.LINE_COMMENT) return null
        // A run of "//" lines folds from its first comment; later comments of the run fold nothing.
        if (adjacentLineComment(comment, false) != null) return null
        var last: PsiComment = comment
        while (true) last = adjacentLineComment(last, true) ?: break
        return if (last === comment) null else Fold(comment.textRange.union(last.textRange), "//...", false)
    }

    /** The line comment on the next (or previous) line, with nothing but a single line break between. */
    private fun adjacentLineComment(comment: PsiComment, forward: Boolean): PsiComment? {
        val space = if (forward) comment.nextSibling else comment.prevSibling
        if (space !is PsiWhiteSpace || space.text.count { it == '\n' } != 1) return null
        val next = if (forward) space.nextSibling else space.prevSibling
        return if (next is PsiComment && next.tokenType == GoParserDefinition.Lazy.LINE_COMMENT) next else null
    }

    /** The holder shows as one line only when its statement is one line and no comment would be hidden. */
    private fun oneLine(holder: PsiElement, statement: GoStatement) = !statement.text.contains('\n') && !hasComment(holder)

    private fun hasComment(element: PsiElement) = PsiTreeUtil.getChildOfType(element, PsiComment::class.java) != null
}
