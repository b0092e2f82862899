package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneModel

/** How a node takes drops. */
class ThinClientNodeDescriptor(val dndTargetType: RdDndTargetType)

/** A node of a pane as the host sent it: its id (null for a node the host cannot act on), name, file and children. */
class ThinClientProjectViewNode(
  project: Project,
  val paneModel: ThinClientProjectViewPaneModel,
  val id: Int?,
  val name: String,
  val descriptor: ThinClientNodeDescriptor? = null,
  private val file: VirtualFile? = null,
) : AbstractTreeNode<Int?>(project, id) {
  val children: MutableList<ThinClientProjectViewNode> = mutableListOf()

  override fun getChildren(): Collection<ThinClientProjectViewNode> = children

  override fun getVirtualFile(): VirtualFile? = file

  override fun toString(): String = name
}
