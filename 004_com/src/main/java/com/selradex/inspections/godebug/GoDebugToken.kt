/*
 * The three GoDebug token types; the parser and highlighter match them by identity.
 */
package com.selradex.inspections.godebug

import com.intellij.psi.tree.IElementType

sealed class GoDebugToken(debugName: String) : IElementType(debugName, GoDebugLanguage) {
    object Key : GoDebugToken("KEY")
    object Eq : GoDebugToken("EQ")
    object Value : GoDebugToken("VALUE")
}
