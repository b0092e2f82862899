/*
 * Splits or joins a GoParameters list, whose items are its parameterDeclarationList. The same
 * class serves function parameters and results. needHeadBreak and needTailBreak pick between the
 * result and the parameter wrap settings by looking two levels above the element. Joining never
 * asks for a break next to either parenthesis.
 */
package com.selradex.intentions.chop

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoParameters
import com.selradex.psi.GoResult
import com.intellij.openapi.editor.actions.lists.JoinOrSplit
import com.intellij.openapi.editor.actions.lists.ListWithElements
import com.intellij.psi.PsiElement

class GoParametersSplitJoinContext : GoAbstractListSplitJoinContext() {

    override fun extractData(context: PsiElement): ListWithElements? {
        return getList(context, GoParameters::class.java)?.let {
            ListWithElements(it, it.parameterDeclarationList)
        }
    }

    override fun getSplitText(data: ListWithElements): String {
        return GoBundle.message("go.intention.chop.parameters")
    }

    override fun getJoinText(data: ListWithElements): String {
        return GoBundle.message("go.intention.join.parameters")
    }
    override fun needHeadBreak(data: ListWithElements, firstElement: PsiElement, mode: JoinOrSplit): Boolean {
        if (mode == JoinOrSplit.JOIN) {
            return false
        }

        val goCodeStyleSettings = getCustomSettings(firstElement)
        // A list whose parent is GoResult selects the result wrap settings. Any other parent uses the
        // function-parameter settings.
        val parent = firstElement.parent?.parent

        // Example: in func f() (n int, err error), the parent of n int is the GoParameters list
        // and that list's parent is GoResult, so the result setting applies. A missing grandparent
        // falls to the parameter setting.
        return if (parent is GoResult) goCodeStyleSettings.WRAP_FUNC_RESULT_NEWLINE_AFTER_LPAREN
        else goCodeStyleSettings.WRAP_FUNC_PARAMS_NEWLINE_AFTER_LPAREN
    }

    override fun needTailBreak(data: ListWithElements, lastElement: PsiElement, mode: JoinOrSplit): Boolean {
        if (mode == JoinOrSplit.JOIN) {
            return false
        }

        val goCodeStyleSettings = getCustomSettings(lastElement)
        // The same two-level parent check as needHeadBreak, so the opening and closing parentheses
        // of one list always follow the same group of settings.
        val parent = lastElement.parent?.parent

        return if (parent is GoResult) goCodeStyleSettings.WRAP_FUNC_RESULT_NEWLINE_BEFORE_RPAREN
        else goCodeStyleSettings.WRAP_FUNC_PARAMS_NEWLINE_BEFORE_RPAREN
    }
}
