/*
 * Connects the corpus language to the platform's parsing. It creates the lexer and parser, names
 * the file root type and builds the PSI file. Every other node becomes a generic
 * ASTWrapperPsiElement, so HEADER and VALUE have no custom PSI classes, and the format declares no
 * comment or string-literal tokens.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.extapi.psi.ASTWrapperPsiElement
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

class GoFuzzCorpusParserDefinition : ParserDefinition {
  private val FILE_ELEMENT_TYPE = IFileElementType("GO_FUZZ_CORPUS", GoFuzzCorpusLanguage)
  override fun createLexer(project: Project?): Lexer = GoFuzzCorpusLexer()
  override fun createParser(project: Project?): PsiParser = GoFuzzCorpusParser()
  override fun getFileNodeType(): IFileElementType = FILE_ELEMENT_TYPE
  override fun getCommentTokens(): TokenSet = TokenSet.EMPTY
  override fun getStringLiteralElements(): TokenSet = TokenSet.EMPTY
  override fun createElement(node: ASTNode): PsiElement = ASTWrapperPsiElement(node)
  override fun createFile(viewProvider: FileViewProvider): PsiFile = GoFuzzCorpusFile(viewProvider)
}
