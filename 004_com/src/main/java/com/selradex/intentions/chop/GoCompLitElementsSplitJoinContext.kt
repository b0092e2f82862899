/*
 * Splits or joins the elements of a Go composite literal. The nearest GoLiteralValue above the
 * context, not past a GoBlock, supplies the list and its elementList. When splitting, the custom
 * Go code style settings decide whether to break after the opening brace and before the closing
 * brace.
 */
package com.selradex.intentions.chop

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoLiteralValue
import com.intellij.openapi.editor.actions.lists.JoinOrSplit
import com.intellij.openapi.editor.actions.lists.ListWithElements
import com.intellij.psi.PsiElement

class GoCompLitElementsSplitJoinContext : GoAbstractListSplitJoinContext() {
    override fun extractData(context: PsiElement): ListWithElements? {
        return getList(context, GoLiteralValue::class.java)?.let {
            ListWithElements(it, it.elementList)
        }
    }

    override fun getSplitText(data: ListWithElements): String {
        return GoBundle.message("go.intention.chop.composite.literal.elements")
    }

    override fun getJoinText(data: ListWithElements): String {
        return GoBundle.message("go.intention.join.composite.literal.elements")
    }

    override fun needHeadBreak(data: ListWithElements, firstElement: PsiElement, mode: JoinOrSplit): Boolean {
        if (mode == JoinOrSplit.JOIN) {
            return false
        }

        val customSettings = getCustomSettings(firstElement)
        // Unlike call arguments, braces use the custom Go settings rather than the common ones.
        return customSettings.WRAP_COMP_LIT_NEWLINE_AFTER_LBRACE
    }

    override fun needTailBreak(data: ListWithElements, lastElement: PsiElement, mode: JoinOrSplit): Boolean {
        // A join never asks for a break before the closing brace.
        if (mode == JoinOrSplit.JOIN) {
            return false
        }

        val customSettings = getCustomSettings(lastElement)
        return customSettings.WRAP_COMP_LIT_NEWLINE_BEFORE_RBRACE
    }
}
