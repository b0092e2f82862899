package com.jetbrains.rdserver.projectView

import com.intellij.ide.FileSelectInContext
import com.intellij.ide.SelectInTarget
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.messages.Topic
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import com.jetbrains.rd.ide.model.RdFileId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.IdentityHashMap
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel

/**
 * Keeps a guest's project view pane in step with the backend's tree model: gives each node shown to the guest an id,
 * keeps the children of the nodes the guest expanded, and carries out the guest's expand, navigate and select requests.
 */
class BackendProjectViewPaneBinding(
  val project: Project,
  private val treeModel: TreeModel,
  private val scope: CoroutineScope,
) {
  /** A child as the guest sees it. */
  class ChildInfo(val node: Any, val isLeaf: Boolean)

  private val lock = Any()
  private val ids = IdentityHashMap<Any, Int>()
  private val nodes = HashMap<Int, Any>()
  private val children = HashMap<Int, List<ChildInfo>>()
  private val expanded = HashSet<Int>()
  private var nextId = 0

  private val treeListener = object : TreeModelListener {
    override fun treeNodesChanged(e: TreeModelEvent) = launchFor(e, ::BackendProjectViewPaneBindingTreeNodesChangedClosure)
    override fun treeNodesInserted(e: TreeModelEvent) = launchFor(e, ::BackendProjectViewPaneBindingTreeNodesInsertedClosure)
    override fun treeNodesRemoved(e: TreeModelEvent) = launchFor(e, ::BackendProjectViewPaneBindingTreeNodesRemovedClosure)
    override fun treeStructureChanged(e: TreeModelEvent) {
      scope.launch { BackendProjectViewPaneBindingTreeStructureChangedClosure(this@BackendProjectViewPaneBinding, treeModel.root)() }
    }
  }

  init {
    treeModel.addTreeModelListener(treeListener)
  }

  private fun launchFor(e: TreeModelEvent,
                        closure: (BackendProjectViewPaneBinding, Any, Boolean, List<ChildInfo>) -> suspend () -> Unit) {
    val parent = e.treePath?.lastPathComponent ?: return
    val action = closure(this, parent, treeModel.isLeaf(parent), childrenOf(parent))
    scope.launch { action() }
  }

  private fun childrenOf(node: Any): List<ChildInfo> =
    (0 until treeModel.getChildCount(node)).map { treeModel.getChild(node, it) }.map { ChildInfo(it, treeModel.isLeaf(it)) }

  /** The id the guest knows [node] by. */
  fun idOf(node: Any): Int = synchronized(lock) {
    ids.getOrPut(node) { nextId++.also { nodes[it] = node } }
  }

  fun nodeOf(id: Int): Any? = synchronized(lock) { nodes[id] }

  /** The children of the node [id] as last sent to the guest; null while the node is collapsed. */
  fun syncedChildren(id: Int): List<ChildInfo>? = synchronized(lock) { if (id in expanded) children[id] else null }

  suspend fun startSyncingSuspending(root: Any) {
    synchronized(lock) {
      ids.clear(); nodes.clear(); children.clear(); expanded.clear(); nextId = 0
    }
    expandByIdSuspending(idOf(root))
  }

  suspend fun treeNodesChangedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) = update(node, isLeaf, children)

  suspend fun treeNodesInsertedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) = update(node, isLeaf, children)

  suspend fun treeNodesRemovedBackground(node: Any, isLeaf: Boolean, children: List<ChildInfo>) = update(node, isLeaf, children)

  private fun update(node: Any, isLeaf: Boolean, newChildren: List<ChildInfo>) {
    synchronized(lock) {
      val id = ids[node] ?: return
      if (isLeaf) {
        children.remove(id)
        expanded.remove(id)
      }
      else if (id in expanded) {
        newChildren.forEach { idOf(it.node) }
        children[id] = newChildren
      }
    }
  }

  suspend fun expandByIdSuspending(id: Int) {
    val node = nodeOf(id) ?: return
    val nodeChildren = childrenOf(node)
    synchronized(lock) {
      expanded.add(id)
      nodeChildren.forEach { idOf(it.node) }
      children[id] = nodeChildren
    }
  }

  /** Expands the nodes along [path] (node names separated by '/'); the id of its last node, or -1 when it is not in the tree. */
  suspend fun expandByPathSuspending(path: String): Int {
    var node = treeModel.root ?: return -1
    expandByIdSuspending(idOf(node))
    for (name in path.split('/').filter { it.isNotEmpty() }) {
      node = childrenOf(node).firstOrNull { it.node.toString() == name }?.node ?: return -1
      expandByIdSuspending(idOf(node))
    }
    return idOf(node)
  }

  /** Expands the nodes down to the node of the file [fileId]; its id, or -1 when the file is not in the tree. */
  suspend fun expandByIdSuspending(fileId: RdFileId): Int {
    val file = VirtualFileManager.getInstance().findFileByUrl(fileId.url) ?: return -1
    val root = treeModel.root ?: return -1
    val queue = ArrayDeque(listOf(root))
    while (queue.isNotEmpty()) {
      val node = queue.removeFirst()
      val nodeFile = (node as? AbstractTreeNode<*>)?.virtualFile
      if (nodeFile == file) return idOf(node)
      if (nodeFile == null || nodeFile.isDirectory && file.path.startsWith(nodeFile.path + "/")) {
        expandByIdSuspending(idOf(node))
        queue.addAll(childrenOf(node).map { it.node })
      }
    }
    return -1
  }

  suspend fun navigateSuspending(navigationRequest: RdProjectViewNavigation) {
    val modelNodes = navigationRequest.nodeIds.mapNotNull { nodeOf(it) as? AbstractTreeNode<*> }
    withContext(Dispatchers.EDT) {
      BackendProjectViewPaneBindingNavigateSuspendingClosure3(modelNodes, navigationRequest)(this)
    }
  }

  /** Tells the listeners that the guest selected [modelNode]. */
  suspend fun selectSuspending(modelNode: AbstractTreeNode<*>) {
    withContext(Dispatchers.EDT) { BackendProjectViewPaneBindingSelectSuspendingClosure6(this@BackendProjectViewPaneBinding, modelNode)(this) }
  }

  /** Selects the file of the node [id] in [target], as the guest asked. */
  suspend fun selectFromFrontend(target: SelectInTarget, id: Int, requestFocus: Boolean) {
    val file = (nodeOf(id) as? AbstractTreeNode<*>)?.virtualFile ?: return
    withContext(Dispatchers.EDT) {
      BackendProjectViewPaneBindingSelectFromFrontendClosure2(target, FileSelectInContext(project, file), requestFocus)(this)
    }
  }

  fun publisher(): BackendProjectViewPaneBindingListener = project.messageBus.syncPublisher(BackendProjectViewPaneBindingListener.TOPIC)

  fun dispose() {
    treeModel.removeTreeModelListener(treeListener)
  }

  companion object {
    /** The tag of the bindings: present once the class is loaded. */
    fun tag(): Any? = BackendProjectViewPaneBinding::class.java
  }
}

/** Told when the guest selects a node of a bound project view pane. */
interface BackendProjectViewPaneBindingListener {
  fun onModelSelectionChanged(binding: BackendProjectViewPaneBinding, node: AbstractTreeNode<*>)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendProjectViewPaneBindingListener> = Topic(BackendProjectViewPaneBindingListener::class.java)
  }
}
