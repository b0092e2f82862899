/*
 * Root type for symbolic values, which also key resource tracking.
 */
package com.selradex.dfa.symbolicExecution.interpreter

sealed class SymbolicValue
