/*
 * Records a dereference: the summary of the value involved, which variable was dereferenced, and
 * where.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.summaries.GoValueSummary
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrVarID

data class GoDfaDereferenceInfo(val valueSummary: GoValueSummary, val dereferencedVarID: IrVarID, val dereferenceLocation: IrLocation)
