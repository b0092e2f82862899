/*
 * Wraps a trace's locations for highlighting, keeping each step's trace position both in order and
 * grouped by file path. The private constructor leaves create as the only way in, and create
 * builds both views from one indexed list.
 */
package com.selradex.dfa.ui.highlight

import com.selradex.dfa.ui.descriptors.DfaTrace
import com.intellij.openapi.project.Project
import com.intellij.rml.dfa.ir.IrLocation
import java.nio.file.Path
import java.nio.file.Paths

class DfaHighlightedTraceData private constructor(
    project: Project,
    trace: List<IndexedValue<IrLocation>>,
    selectedTraceIdx: Int,
    locationByFile: Map<Path, List<IndexedValue<IrLocation>>>,
) {

    val trace = trace

    val locationByFile = locationByFile

    val project = project

    val selectedTraceIdx = selectedTraceIdx

    val traceSize: Int
        get() = trace.size

    fun getRelevantNodesByFilePath(filePath: Path): List<IndexedValue<IrLocation>> {
        // Paths with no trace steps return an empty list rather than null.
        return locationByFile[filePath] ?: listOf()
    }
    companion object {
        fun create(project: Project, trace: DfaTrace, selectedTraceIdx: Int) : DfaHighlightedTraceData {
            // withIndex keeps each step's position, so the third location stays index 2 after
            // grouping.
            val indexedTrace = trace.locations.withIndex().toList()
            // Group trace steps by the file they belong to, keeping their original trace index
            val locationByFile = indexedTrace.groupBy { Paths.get(it.value.filePath) }
            return DfaHighlightedTraceData(project, indexedTrace, selectedTraceIdx, locationByFile)
        }
    }
}
