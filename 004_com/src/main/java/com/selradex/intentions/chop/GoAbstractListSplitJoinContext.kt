/*
 * Base for the Go split/join list contexts, built on the platform's comma-list support. It also
 * lets multi-line comments and the triple-dot token sit between list items, and it reads the
 * file's common and Go-specific code style settings for subclasses. It picks the trailing comma,
 * asking the subclass's needTailBreak when splitting.
 */
package com.selradex.intentions.chop

import com.selradex.GoLanguage
import com.selradex.GoParserDefinition
import com.selradex.GoTypes
import com.selradex.formatter.settings.GoCodeStyleSettings
import com.intellij.application.options.CodeStyle
import com.intellij.openapi.editor.actions.lists.CommaListSplitJoinContext
import com.intellij.openapi.editor.actions.lists.JoinOrSplit
import com.intellij.openapi.editor.actions.lists.ListWithElements
import com.intellij.openapi.editor.actions.lists.TrailingComma
import com.intellij.psi.PsiElement
import com.intellij.psi.codeStyle.CommonCodeStyleSettings

abstract class GoAbstractListSplitJoinContext : CommaListSplitJoinContext() {
    override fun isValidIntermediateElement(data: ListWithElements, element: PsiElement): Boolean {
        if (super.isValidIntermediateElement(data, element)) {
            return true
        }

        val elementType = element.node.elementType
        // Anything the base class rejects is still accepted when its node type is a multi-line
        // comment or a triple dot.
        return elementType == GoParserDefinition.Lazy.MULTILINE_COMMENT || elementType == GoTypes.TRIPLE_DOT
    }

    protected fun getSettings(el: PsiElement): CommonCodeStyleSettings {
        return CodeStyle.getLanguageSettings(el.containingFile, GoLanguage.INSTANCE)
    }

    protected fun getCustomSettings(el: PsiElement): GoCodeStyleSettings {
        return CodeStyle.getCustomSettings(el.containingFile, GoCodeStyleSettings::class.java)
    }

    override fun getTrailingComma(data: ListWithElements, mode: JoinOrSplit, lastElement: PsiElement): TrailingComma {
        if (mode == JoinOrSplit.JOIN) return TrailingComma.REMOVE_IF_EXISTS

        // Splitting leaves the comma alone when nextBreak returns null for the last element and no
        // break is needed before the closing bracket; otherwise a comma is added if missing.
        return if (nextBreak(data, lastElement) == null && !needTailBreak(data, lastElement, JoinOrSplit.SPLIT)) TrailingComma.IGNORE else TrailingComma.ADD_IF_NOT_EXISTS
    }
}
