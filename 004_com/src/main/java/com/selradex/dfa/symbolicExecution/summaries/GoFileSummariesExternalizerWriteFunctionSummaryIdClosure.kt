package com.selradex.dfa.symbolicExecution.summaries

import java.io.DataOutput

/**
 * Writes function summary ids to the output one after another.
 */
internal class GoFileSummariesExternalizerWriteFunctionSummaryIdClosure(private val out: DataOutput) : (String) -> Unit {
    override fun invoke(id: String) {
        // DataOutput.writeUTF writes a two-byte length prefix before the modified UTF-8 bytes, so
        // an id whose encoding exceeds 65535 bytes throws UTFDataFormatException.
        out.writeUTF(id)
    }
}
