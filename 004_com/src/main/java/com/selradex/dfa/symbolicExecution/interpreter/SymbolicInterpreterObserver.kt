/*
 * Defines the callbacks an observer receives as the symbolic interpreter walks a function: entry
 * and exit, before and after each block and statement, and calls.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock

/**
 * Every method does nothing by default, so an implementor overrides only the events it needs.
 */
interface SymbolicInterpreterObserver {

  fun beforeBlock(state: State, block: IrCFGBlock) {

  }

  fun afterBlock(state: State, block: IrCFGBlock) {

  }

  fun beforeStatement(state: State, stmt: IrStatement) {

  }

  fun afterStatement(state: State, stmt: IrStatement) {

  }

  fun processFunctionEntry(state: State, decl: IrFunctionDecl) {

  }

  fun processFunctionExit(state: State, decl: IrFunctionDecl) {

  }

  fun handleCall(state: State, call: SymbolicExpression.CallExpr) {

  }
}
