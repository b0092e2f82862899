/*
 * Pairs a resolved callee with its translated arguments, receiver first for methods.
 */
package com.selradex.dfa.translator.global

import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrFunctionID

class GoIrCallExpr(val callee: IrFunctionID, val arguments: List<IrExpr>)
