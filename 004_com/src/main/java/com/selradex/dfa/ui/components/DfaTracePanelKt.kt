/*
 * Helpers for the trace panel: step labels, where index 0 is the source and the last index is the
 * sink; opening a step's location in an editor; background trace highlighting; and recursive tree
 * expand and collapse.
 */
package com.selradex.dfa.ui.components

import com.selradex.dfa.ui.securityAnalysisProjectScope
import com.selradex.dfa.ui.descriptors.DfaTrace
import com.selradex.dfa.ui.descriptors.getPsiFile
import com.selradex.dfa.ui.highlight.DfaHighlightedTraceData
import com.selradex.dfa.ui.highlight.DfaHighlightedTraceService
import com.selradex.i18n.GoBundle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ScrollType
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.rml.dfa.ir.IrLocation

import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The source case is tested first, so a one-step trace (size 1) shows the source label; idx 2 of 5
 * gets the step label with 2.
 */
internal fun getNodeLabelText(idx: Int, size: Int): String = when (idx) {
  0 -> GoBundle.message("go.dfa.global.ui.show.trace.panel.node.source.label")
  size - 1 -> GoBundle.message("go.dfa.global.ui.show.trace.panel.node.sink.label")
  else -> GoBundle.message("go.dfa.global.ui.show.trace.panel.node.step.label", idx)
}

/**
 * Middle steps show the bare number instead, e.g. "3" for idx 3 of 5.
 */
fun getNodeIdxText(idx: Int, size: Int): String = when (idx) {
  0 -> GoBundle.message("go.dfa.global.ui.show.trace.panel.node.source.label")
  size - 1 -> GoBundle.message("go.dfa.global.ui.show.trace.panel.node.sink.label")
  else -> idx.toString()
}

/**
 * Returns false only when no PSI file is found; if no text editor opens, it still returns true
 * without moving the caret.
 */
internal fun openLocationInEditor(location: IrLocation, project: Project): Boolean {
  val file = location.getPsiFile(project) ?: return false
  val descriptor = OpenFileDescriptor(project, file.virtualFile, location.offset1)
  FileEditorManager.getInstance(project).openTextEditor(descriptor, true)?.let {
    openLocation(it, location)
  }
  return true
}

/**
 * The caret goes to offset1, the selection spans offset1 to offset2, and the view is centered on
 * offset1.
 */
private fun openLocation(editor: Editor, location: IrLocation) {
  val caretModel = editor.caretModel
  caretModel.moveToOffset(location.offset1)
  val selectionModel = editor.selectionModel
  selectionModel.setSelection(location.offset1, location.offset2)
  editor.scrollingModel.scrollTo(editor.offsetToLogicalPosition(location.offset1), ScrollType.CENTER)
}

/**
 * A null trace still launches and passes null to the service.
 */
fun highlightTraceInEditor(project: Project, traceToHighlight: DfaTrace?, selectedTraceIdx: Int) {
  project.securityAnalysisProjectScope.launch(Dispatchers.Default) {
    val highlightedTrace = traceToHighlight?.let { DfaHighlightedTraceData.create(project, it, selectedTraceIdx) }
    DfaHighlightedTraceService.getInstance(project).highlightTrace(highlightedTrace)
  }
}

/**
 * Expands parents before children; a child that is not a DefaultMutableTreeNode makes the cast
 * throw.
 */
fun expandAll(tree: JTree, path: TreePath) {
  val node = path.lastPathComponent as DefaultMutableTreeNode
  tree.expandPath(path)
  repeat(node.childCount) {
    val child = node.getChildAt(it) as DefaultMutableTreeNode
    expandAll(tree, path.pathByAddingChild(child))
  }
}

/**
 * Children collapse first, so the parent's own collapse comes last.
 */
fun collapseAll(tree: JTree, path: TreePath) {
  val node = path.lastPathComponent as DefaultMutableTreeNode
  repeat(node.childCount) {
    val child = node.getChildAt(it) as DefaultMutableTreeNode
    collapseAll(tree, path.pathByAddingChild(child))
  }
  tree.collapsePath(path)
}
