/*
 * Builds stub trees for Go sources, rooting each GoFile in a GoFileStub and handing other files to
 * the base builder. Both tree walks, over the full AST and the lighter AST, stop descending at
 * leaf tokens and at the node types in SKIP_SET, so the insides of blocks, composite literal
 * values and string literals are never searched for stubs.
 */
package com.selradex

import com.selradex.psi.GoFile
import com.selradex.stubs.GoFileStub
import com.intellij.lang.ASTNode
import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.source.tree.LeafElement
import com.intellij.psi.stubs.LightStubBuilder
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.TokenSet

/**
 * Node types whose children are not walked during stub building.
 */
private val SKIP_SET: TokenSet = TokenSet.create(
	GoTypes.BLOCK, GoTypes.LITERAL_VALUE,
	GoTypes.STRING_LITERAL, GoTypes.RAW_STRING, GoTypes.LITERAL)

class GoLightStubBuilder : LightStubBuilder()
{
	override fun createStubForFile(file: PsiFile, tree: LighterAST): StubElement<*>
	{
		return if (file is GoFile)
		{
			GoFileStub(file)
		}
		else super.createStubForFile(file, tree)
	}

	override fun skipChildProcessingWhenBuildingStubs(parent: ASTNode, node: ASTNode): Boolean
	{
		// Leaves have no children, so there is nothing to descend into.
		if (node is LeafElement)
			return true

		val elementType: IElementType = node.getElementType()
		return shouldSkipChildProcessing(elementType)
	}

	override fun skipChildProcessingWhenBuildingStubs(tree: LighterAST, parent: LighterASTNode, node: LighterASTNode): Boolean
	{
		if (node is LighterASTTokenNode)
			return true

		if (shouldSkipChildProcessing(node.getTokenType()))
			return true

		return false
	}

	// Shared by both overloads so the two walks skip exactly the same node types.
	private fun shouldSkipChildProcessing(type: IElementType): Boolean
	{
		return SKIP_SET.contains(type)
	}
}
