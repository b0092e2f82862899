/*
 * Colors key tokens with the tag-key color and value tokens with the tag-value color. Every other
 * token, Eq included, maps to null, and pack then yields no attributes.
 */
package com.selradex.inspections.godebug

import com.selradex.highlighting.GoSyntaxHighlightingColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.tree.IElementType

class GoDebugSyntaxHighlighter : SyntaxHighlighterBase() {
    val keys = mapOf(
        GoDebugToken.Key to GoSyntaxHighlightingColors.GO_TAG_KEY,
        GoDebugToken.Value to GoSyntaxHighlightingColors.GO_TAG_VALUE
    )

    override fun getHighlightingLexer(): GoDebugLexer = GoDebugLexer()
    override fun getTokenHighlights(tokenType: IElementType?): Array<TextAttributesKey> = pack(keys[tokenType])
}
