/*
 * Configures duplicate-code detection for Go over the lighter AST. It decides four things: which
 * tokens to skip as noise, which tokens to anonymize when comparing code, which nodes are never
 * reported as duplicates, and how much each node weighs. The three token sets are built lazily on
 * first use. Function and method nodes appear both in the ignored set and in the weighting.
 */
package com.selradex.inspections.clones

import com.selradex.GoLanguage
import com.selradex.GoParserDefinition.Lazy.COMMENTS
import com.selradex.GoParserDefinition.Lazy.NUMBERS
import com.selradex.GoParserDefinition.Lazy.STRING_LITERALS
import com.selradex.GoParserDefinition.Lazy.WHITESPACES
import com.selradex.GoTypes.BLOCK
import com.selradex.GoTypes.CONST_DECLARATION
import com.selradex.GoTypes.FIELD_DECLARATION
import com.selradex.GoTypes.IDENTIFIER
import com.selradex.GoTypes.IMPORT_DECLARATION
import com.selradex.GoTypes.LBRACE
import com.selradex.GoTypes.PACKAGE_CLAUSE
import com.selradex.GoTypes.RBRACE
import com.selradex.GoTypes.SEMICOLON
import com.selradex.GoTypes.TYPE_DECLARATION
import com.selradex.GoTypes.VAR_DECLARATION
import com.selradex.stubs.GoTokenSets.EXPRESSIONS_SET
import com.selradex.stubs.GoTokenSets.FUNCTION_OR_METHOD
import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.psi.tree.TokenSet
import com.jetbrains.clones.languagescope.common.CommonDuplicateScope

internal class GoDuplicateScope: CommonDuplicateScope() {
    override fun getLanguageName(): String = GoLanguage.INSTANCE.displayName
    private val expressions = EXPRESSIONS_SET

    /**
     * Whitespace, comments, semicolons and braces are skipped, so code that differs only in layout
     * or brace placement can still match.
     */
    private val noiseNodes: TokenSet by lazy {
        TokenSet.orSet(
            WHITESPACES,
            COMMENTS,
            TokenSet.create(
                SEMICOLON,
                RBRACE,
                LBRACE,
            )
        )
    }

    /**
     * Declarations, package and import clauses, blocks, and functions or methods are not reported
     * as duplicates on their own.
     */
    private val ignoredNodes: TokenSet by lazy {
        TokenSet.orSet(
            TokenSet.create(
                TYPE_DECLARATION,
                CONST_DECLARATION,
                VAR_DECLARATION,
                IMPORT_DECLARATION,
                PACKAGE_CLAUSE,
                FIELD_DECLARATION,
                BLOCK,
            ),
            FUNCTION_OR_METHOD
        )
    }

    private val literals: TokenSet by lazy {
        TokenSet.orSet(STRING_LITERALS, NUMBERS)
    }

    override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
        return node.tokenType in noiseNodes
    }

    /**
     * The cases are checked in order, so a function name follows the anonymizeFunctions setting
     * even though functions are also in ignoredNodes. For example, an identifier directly under
     * TYPE_DECLARATION keeps its real name and returns false. An identifier under any other parent
     * returns true.
     */
    override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        val parent = ast.getParent(node)?.tokenType
        return when {
            node.tokenType in literals -> indexConfiguration.anonymizeLiterals
            node.tokenType == IDENTIFIER && parent in FUNCTION_OR_METHOD -> indexConfiguration.anonymizeFunctions
            node.tokenType == IDENTIFIER && parent in ignoredNodes -> false
            else -> true
        }
    }

    /**
     * Only statement runs directly inside a block are compared as partial subsequences.
     */
    override fun shouldAnalyzeChildSubsequences(ast: LighterAST, parent: LighterASTNode): Boolean = parent.tokenType == BLOCK

    override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean = node.tokenType in ignoredNodes

    /**
     * A function or method counts 3, a block counts 2, an expression counts 1, and any other node
     * counts 0.
     */
    override fun weightOf(ast: LighterAST, node: LighterASTNode): Int {
        return when (node.tokenType) {
            in FUNCTION_OR_METHOD -> 3
            BLOCK -> 2
            in expressions -> 1
            else -> 0
        }
    }
}
