/*
 * PSI element that the parser definition creates for each Value node.
 */
package com.selradex.inspections.godebug

import com.intellij.lang.ASTNode

class GoDebugValueElement(node: ASTNode) : GoDebugElement(node)
