/*
 * Element types labelled KEY and VALUE, both owned by `GoDebugLanguage`; the sealed class allows
 * only these two.
 */
package com.selradex.inspections.godebug

import com.intellij.psi.tree.IElementType

sealed class GoDebugElementType(debugName: String) : IElementType(debugName, GoDebugLanguage) {
    object Key : GoDebugElementType("KEY")
    object Value : GoDebugElementType("VALUE")
}
