/*
 * Writes each per-file function summary id it is given to the output with writeUTF, one string per
 * call.
 */
package com.selradex.dfa.symbolicExecution.summaries

import java.io.DataOutput

internal class GoFileSummariesExternalizerWritePerFileFunctionSummaryIdClosure(private val out: DataOutput) : (String) -> Unit {
    override fun invoke(id: String) {
        out.writeUTF(id)
    }
}
