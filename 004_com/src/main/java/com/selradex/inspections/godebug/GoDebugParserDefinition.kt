/*
 * Ties the GoDebug lexer, parser, file element type and PSI classes together for the platform. No
 * token type is treated as a comment or a string literal.
 */
package com.selradex.inspections.godebug

import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet

class GoDebugParserDefinition : ParserDefinition {
    /**
     * A single file element type per definition, returned by getFileNodeType as the root type for
     * parsed files.
     */
    private val fileElementType = IFileElementType("GO_DEBUG", GoDebugLanguage)

    override fun createLexer(project: Project?): Lexer = GoDebugLexer()
    override fun createParser(project: Project?): PsiParser = GoDebugParser()
    override fun getFileNodeType(): IFileElementType = fileElementType
    override fun getCommentTokens(): TokenSet = TokenSet.EMPTY
    override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY

    /**
     * Only Key and Value nodes are expected here, since those are the only types the parser marks
     * below the root. Any other type, including a null node, throws.
     */
    override fun createElement(node: ASTNode?): PsiElement = when (node?.elementType) {
        GoDebugElementType.Key -> GoDebugKeyElement(node)
        GoDebugElementType.Value -> GoDebugValueElement(node)
        else -> throw AssertionError("Unknown element type: ${node?.elementType}")
    }

    override fun createFile(viewProvider: FileViewProvider): PsiFile = GoDebugFile(viewProvider)
}
