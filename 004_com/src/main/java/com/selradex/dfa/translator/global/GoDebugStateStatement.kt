/*
 * Turns a comment starting with PREFIX into an IR statement that carries the rest of the comment
 * text and its source range; any other comment gives null.
 */
package com.selradex.dfa.translator.global

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.translator.getLocation
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiComment
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrStatement

class GoDebugStateStatement(val range: TextRange, val msg: String, location: IrLocation) : IrStatement(location) {
    override fun toString(): String {
        return "GO_DEBUG_STATE: $msg"
    }

    companion object {
        const val PREFIX = "//state: "

        fun fromComment(comment: PsiComment): GoDebugStateStatement? {
            val txt = comment.text
            if (txt.startsWith(PREFIX)) {
                // The message is the text after the prefix, so "//state: x nil" gives "x nil".
                return GoDebugStateStatement(comment.textRange,
                    txt.drop(PREFIX.length), comment.getLocation(GoDfaConfig.global))
            }
            return null
        }
    }
}
