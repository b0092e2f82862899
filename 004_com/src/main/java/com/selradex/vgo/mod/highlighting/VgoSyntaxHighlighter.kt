/*
 * Maps the token types produced by VgoLexer to editor color keys for vgo files. The IDE lexes the
 * text with the lexer from getHighlightingLexer and looks up each token type through
 * getTokenHighlights. That lookup reads a map that is filled once when the highlighter is
 * constructed.
 */
package com.selradex.vgo.mod.highlighting

import com.selradex.vgo.mod.VgoLexer
import com.selradex.vgo.mod.VgoTokenTypes
import com.selradex.vgo.mod.psi.VgoTypes
import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType

class VgoSyntaxHighlighter : SyntaxHighlighterBase() {
    /**
     * Each fillMap call links one color key to one token type, so each listed keyword, the
     * version, comments and bad characters get their own color.
     */
    private val attributes = hashMapOf<IElementType, TextAttributesKey>().apply {
        fillMap(this, VgoSyntaxHighlightingColors.GO_KEYWORD, VgoTypes.GO)
        fillMap(this, VgoSyntaxHighlightingColors.GO_VERSION, VgoTypes.GO_VERSION)
        fillMap(this, VgoSyntaxHighlightingColors.TOOLCHAIN_KEYWORD, VgoTypes.TOOLCHAIN)
        fillMap(this, VgoSyntaxHighlightingColors.MODULE_KEYWORD, VgoTypes.MODULE)
        fillMap(this, VgoSyntaxHighlightingColors.REQUIRE_KEYWORD, VgoTypes.REQUIRE)
        fillMap(this, VgoSyntaxHighlightingColors.REPLACE_KEYWORD, VgoTypes.REPLACE)
        fillMap(this, VgoSyntaxHighlightingColors.EXCLUDE_KEYWORD, VgoTypes.EXCLUDE)
        fillMap(this, VgoSyntaxHighlightingColors.RETRACT_KEYWORD, VgoTypes.RETRACT)
        fillMap(this, VgoSyntaxHighlightingColors.USE_KEYWORD, VgoTypes.USE)
        fillMap(this, VgoSyntaxHighlightingColors.GODEBUG_KEYWORD, VgoTypes.GODEBUG)
        fillMap(this, VgoSyntaxHighlightingColors.TOOL_KEYWORD, VgoTypes.TOOL)
        fillMap(this, VgoSyntaxHighlightingColors.IGNORE_KEYWORD, VgoTypes.IGNORE)
        fillMap(this, VgoSyntaxHighlightingColors.COMMENT, VgoTokenTypes.COMMENT)
        fillMap(this, VgoSyntaxHighlightingColors.BAD_CHARACTER, TokenType.BAD_CHARACTER)
    }

    /**
     * A new lexer is created on each call, so highlighting passes do not share lexer state.
     */
    override fun getHighlightingLexer(): Lexer = VgoLexer()

    /**
     * An unmapped type gives a null lookup, and pack(null) returns an empty array, so that token
     * is left uncolored.
     */
    override fun getTokenHighlights(tokenType: IElementType): Array<TextAttributesKey> = pack(attributes[tokenType])
}
