/*
 * Rewrites an if/else-if chain as a switch statement whose cases are the conditions in chain order
 * and whose default is the final plain else. isAvailable requires the caret on the if keyword of a
 * statement with a condition and a block. invoke then walks the chain through addIfStmt and
 * addElseIfs, which call each other, before GoElementFactory builds the replacement.
 */
package com.selradex.intentions

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoBlock
import com.selradex.psi.GoElseStatement
import com.selradex.psi.GoIfStatement
import com.selradex.psi.impl.GoElementFactory
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

class GoReplaceIfWithSwitchIntention : GoBaseIntentionAction() {

    override fun getFamilyName() = GoBundle.message("go.intention.replace.if.with.switch")
    override fun getText() = familyName

    override fun isAvailable(project: Project, editor: Editor, element: PsiElement): Boolean {
        val ifStmt = PsiTreeUtil.getParentOfType(element, GoIfStatement::class.java, true) ?: return false
        // invoke relies on this check, since it takes the parent of the caret element as the if
        // statement.
        if (element != ifStmt.getIf()) return false
        if (ifStmt.condition == null || ifStmt.block == null) return false
        // only the first if of the chain may carry an init statement
        val initStmtCount = getIfStmtChain(ifStmt).count { it.initStatement != null }
        // For `if x := f(); x > 0 {} else if y {}` the count is 1 and it sits on the first if, so
        // the intention is offered; an init on a later else-if makes it unavailable.
        return initStmtCount == 0 || initStmtCount == 1 && ifStmt.initStatement != null
    }

    override fun invoke(project: Project, editor: Editor, element: PsiElement) {
        val ifStmt = element.parent as? GoIfStatement ?: return
        // Keys are condition texts in chain order. A repeated condition keeps its first position
        // and its first block. For example, `if a {x} else if a {y}` gives `case a: x`.
        val cases = mutableMapOf<String, String>()
        addIfStmt(ifStmt, cases)
        // The final else block was stored under the key "default", and it is taken out here so it
        // becomes the default clause instead of a case.
        val defaultClause = cases["default"]
        cases.remove("default")
        val ifInitStmt = ifStmt.initStatement?.text
        val switchStmt = GoElementFactory.createSwitchStatement(project, ifInitStmt, null, cases, defaultClause)
        ifStmt.replace(switchStmt)
    }

    private fun addElseIfs(elseStmt: GoElseStatement, clauses: MutableMap<String, String>) {
        val nextIfStmt = elseStmt.ifStatement
        val defaultBlock = elseStmt.block
        if (nextIfStmt != null) {
            addIfStmt(nextIfStmt, clauses)
        } else if (defaultBlock != null) {
            clauses["default"] = blockStatements(defaultBlock)
        }
    }

    private fun addIfStmt(ifStatement: GoIfStatement, clauses: MutableMap<String, String>) {
        // A missing condition or block ends the walk here, and the rest of the chain is not
        // visited.
        val condition = ifStatement.condition ?: return
        val block = ifStatement.block ?: return
        if (condition.text !in clauses) clauses[condition.text] = blockStatements(block)
        ifStatement.elseStatement?.let { addElseIfs(it, clauses) }
    }

    /**
     * Lazily yields this if and each else-if after it; a plain else or no else at all ends the
     * sequence.
     */
    private fun getIfStmtChain(currentIfStmt: GoIfStatement): Sequence<GoIfStatement> = sequence {
        yield(currentIfStmt)
        val elseStatement = currentIfStmt.elseStatement
        val nextIfStmt = elseStatement?.ifStatement ?: return@sequence
        yieldAll(getIfStmtChain(nextIfStmt))
    }

    // block's statements, one per line
    private fun blockStatements(block: GoBlock): String = block.statementList.joinToString("\n") { it.text }
}
