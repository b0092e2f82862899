/*
 * Parses one key=value entry into a PSI tree. parseLight opens a root marker, then parseKey,
 * parseEq and parseValue run in that fixed order. Each consumes at most one token, or reports an
 * error without consuming when the expected token is absent. Anything left after the value is
 * flagged once and skipped to the end of input, so the root marker closes over the whole text.
 */
package com.selradex.inspections.godebug

import com.selradex.i18n.GoBundle
import com.intellij.lang.ASTNode
import com.intellij.lang.LightPsiParser
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType

class GoDebugParser : PsiParser, LightPsiParser {

    /**
     * Builds the tree through parseLight and then takes the finished tree, so both entry points
     * share one parse path.
     */
    override fun parse(root: IElementType, b: PsiBuilder): ASTNode {
        parseLight(root, b)
        return b.treeBuilt
    }

    override fun parseLight(root: IElementType, b: PsiBuilder) {
        val rootMarker = b.mark()

        parseKey(b)
        parseEq(b)
        parseValue(b)
        // A non-null token here means input remains after the value. The error is reported once at
        // its first token, and the rest is consumed so that done on the root covers every token.
        if (b.tokenType != null) {
            b.error(GoBundle.message("go.error.parser.unexpected", b.tokenText))
            while (!b.eof()) {
                b.advanceLexer()
            }
        }

        rootMarker.done(root)
    }

    private fun parseKey(builder: PsiBuilder) {
        when {
            builder.tokenType === GoDebugToken.Key -> {
                val keyMarker = builder.mark()
                builder.advanceLexer()
                keyMarker.done(GoDebugElementType.Key)
            }

            // A bad character gets an "unexpected" error but is not consumed, so parseEq and
            // parseValue still see it.
            builder.tokenType === TokenType.BAD_CHARACTER -> {
                builder.error(GoBundle.message("go.error.parser.unexpected", builder.tokenText))
            }

            else -> builder.error(GoBundle.message("go.error.parser.godebug.expected.key"))
        }
    }

    private fun parseEq(builder: PsiBuilder) {
        when (builder.tokenType) {
            GoDebugToken.Eq -> builder.advanceLexer()
            else -> builder.error(GoBundle.message("go.error.parser.expected", "="))
        }
    }

    private fun parseValue(builder: PsiBuilder) {
        when {
            builder.tokenType === GoDebugToken.Value -> {
                val valueMarker = builder.mark()
                builder.advanceLexer()
                valueMarker.done(GoDebugElementType.Value)
            }

            // As in parseKey, a bad character is reported and left in place; the trailing-input
            // check in parseLight then consumes it.
            builder.tokenType === TokenType.BAD_CHARACTER -> {
                builder.error(GoBundle.message("go.error.parser.unexpected", builder.tokenText))
            }

            else -> builder.error(GoBundle.message("go.error.parser.godebug.expected.value"))
        }
    }
}
