/*
 * Splits or joins the arguments of a Go call. extractData takes the nearest GoArgumentList above
 * the context, stopping at a GoBlock, and pairs it with the arguments from GoPsiUtil. The action
 * labels come from GoBundle. When splitting, the common call-parameter settings decide whether
 * each parenthesis goes on its own line.
 */
package com.selradex.intentions.chop

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoArgumentList
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.openapi.editor.actions.lists.JoinOrSplit
import com.intellij.openapi.editor.actions.lists.ListWithElements
import com.intellij.psi.PsiElement

class GoArgumentsSplitJoinContext : GoAbstractListSplitJoinContext() {
    override fun extractData(context: PsiElement): ListWithElements? {
        return getList(context, GoArgumentList::class.java)?.let {
            ListWithElements(it, GoPsiUtil.getArguments(it))
        }
    }

    override fun getSplitText(data: ListWithElements): String {
        return GoBundle.message("go.intention.chop.arguments")
    }

    override fun getJoinText(data: ListWithElements): String {
        return GoBundle.message("go.intention.join.arguments")
    }

    override fun needHeadBreak(data: ListWithElements, firstElement: PsiElement, mode: JoinOrSplit): Boolean {
        // Joining never asks for a break after the opening parenthesis.
        if (mode == JoinOrSplit.JOIN) {
            return false
        }

        val commonCodeStyleSettings = getSettings(firstElement)
        return commonCodeStyleSettings.CALL_PARAMETERS_LPAREN_ON_NEXT_LINE
    }

    override fun needTailBreak(data: ListWithElements, lastElement: PsiElement, mode: JoinOrSplit): Boolean {
        if (mode == JoinOrSplit.JOIN) {
            return false
        }

        // Settings are looked up for the file holding the last argument, with the Go language as
        // the key.
        val commonCodeStyleSettings = getSettings(lastElement)
        return commonCodeStyleSettings.CALL_PARAMETERS_RPAREN_ON_NEXT_LINE
    }
}
