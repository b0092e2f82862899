/*
 * Sealed base for PSI elements parsed from go:debug text, wrapping a single AST node.
 */
package com.selradex.inspections.godebug

import com.intellij.extapi.psi.ASTWrapperPsiElement
import com.intellij.lang.ASTNode

sealed class GoDebugElement(node: ASTNode) : ASTWrapperPsiElement(node)
