package com.selradex.dfa.ui.components

import com.selradex.dfa.ui.descriptors.DfaTrace
import com.selradex.dfa.ui.descriptors.getPsiFile
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.rml.dfa.ir.IrLocation
import java.awt.BorderLayout
import java.awt.Color
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JSplitPane
import javax.swing.JTextArea
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

/**
 * Shows data-flow traces as a tree, one branch per trace with a node per step, beside a read-only
 * view of the selected step's file. Clicking a step highlights its trace in the editor; a double
 * click opens the step's location.
 */
class DfaTracePanel(private val project: Project, private val traces: List<DfaTrace>) : JPanel(BorderLayout()), Disposable {

  /** One step of a trace: its location, and whether its code has changed since the trace was made. */
  class StepNodeData(val trace: DfaTrace, val idx: Int, val location: IrLocation, val onClick: (Int) -> Boolean) {
    var invalidated: Boolean = false

    override fun toString(): String = getNodeLabelText(idx, trace.getSize())
  }

  val rootNode: DefaultMutableTreeNode = DefaultMutableTreeNode()

  private val tree: JTree

  private val rightSideEditor = JTextArea().apply { isEditable = false }

  init {
    traces.forEachIndexed { traceIdx, trace ->
      val traceNode = DefaultMutableTreeNode(trace.descriptionID ?: "#${traceIdx + 1}")
      trace.locations.forEachIndexed { idx, location -> traceNode.add(toTreeNode(trace, idx, location)) }
      rootNode.add(traceNode)
    }
    tree = JTree(DefaultTreeModel(rootNode)).apply { isRootVisible = false }
    installTree()
    add(JSplitPane(JSplitPane.HORIZONTAL_SPLIT, JScrollPane(tree), JScrollPane(rightSideEditor)), BorderLayout.CENTER)
    expandAndSelectFirstTrace()
  }

  private fun toTreeNode(trace: DfaTrace, idx: Int, location: IrLocation): DefaultMutableTreeNode =
    DefaultMutableTreeNode(StepNodeData(trace, idx, location, DfaTracePanelToTreeNodeNodeClosure(project, trace, idx, this, location)))

  private fun installTree() {
    tree.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        val node = tree.getPathForLocation(e.x, e.y)?.lastPathComponent
                     ?.takeIf(DfaTracePanelInstallTreeInlinedFilterIsInstanceClosure) as DefaultMutableTreeNode? ?: return
        (node.userObject as? StepNodeData)?.onClick?.invoke(e.clickCount)
      }
    })
  }

  /** The steps under the node, in tree order. */
  fun collectTraceNodes(root: DefaultMutableTreeNode): List<StepNodeData> =
    root.depthFirstEnumeration().toList()
      .filter(DfaTracePanelTreeChildrenInlinedFilterIsInstanceClosure)
      .map { it as DefaultMutableTreeNode }
      .mapNotNull(DfaTracePanelCollectTraceNodesClosure)

  private fun selectedStep(): StepNodeData? =
    (tree.selectionPath?.lastPathComponent as? DefaultMutableTreeNode)?.userObject as? StepNodeData

  private fun expandAndSelectFirstTrace() {
    expandAll(tree, TreePath(rootNode))
    val (node, _) = rootNode.preorderEnumeration().toList()
                      .map { it as DefaultMutableTreeNode }
                      .firstNotNullOfOrNull(DfaTracePanelExpandAndSelectFirstTraceClosure) ?: return
    tree.selectionPath = TreePath(node.path)
    updateRightSideEditor(project)
  }

  /** Highlights the trace of the selected step in the editor, or clears the highlight when no step is selected. */
  fun highlightSelectedTrace(project: Project) {
    val step = selectedStep()
    highlightTraceInEditor(project, step?.trace, step?.idx ?: -1)
  }

  /** Shows the selected step's file beside the tree with the step's code selected. */
  fun updateRightSideEditor(project: Project) {
    val location = selectedStep()?.location ?: return
    val file = location.getPsiFile(project) ?: return
    val text = PsiDocumentManager.getInstance(project).getDocument(file)?.text ?: file.text
    rightSideEditor.text = text
    val start = location.offset1.coerceIn(0, text.length)
    rightSideEditor.select(start, location.offset2.coerceIn(start, text.length))
  }

  override fun dispose() {
  }

  companion object {
    /** The color of the hint at the step where the trace ends. */
    val SINK_TEXT_COLOR: Color = Color(0xC7, 0x22, 0x2D)

    /** The color of the hints at the other steps. */
    val HINT_TEXT_COLOR: Color = Color(0x78, 0x78, 0x78)
  }
}
