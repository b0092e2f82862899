/*
 * Concrete `GoDebugElement` that adds nothing beyond the AST-wrapping base.
 */
package com.selradex.inspections.godebug

import com.intellij.lang.ASTNode

class GoDebugKeyElement(node: ASTNode) : GoDebugElement(node)
