/*
 * Lets the IDE's Select In action find a file in a thin-client project view pane. A visitor stops
 * at the first node whose virtual file equals the file, and the pane selects along it. The pane's
 * promise then becomes one that fails when no node matched.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInContext
import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.tree.TreePath

/** Selects a file's node in the pane. */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  override fun canSelect(context: SelectInContext): Boolean = context.virtualFile != null

  override fun selectIn(context: SelectInContext, requestFocus: Boolean) {
    selectIn(context.project, context.virtualFile, requestFocus)
  }

  /** Selects the node of [file]; the promise fails when the pane shows no node of it. */
  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath> {
    // Any node that is not a thin-client node, or has another file, is passed over with CONTINUE,
    // so its children are still searched.
    val visitor = TreeVisitor { path ->
      if ((path.lastPathComponent as? ThinClientProjectViewNode)?.virtualFile == file) TreeVisitor.Action.INTERRUPT
      else TreeVisitor.Action.CONTINUE
    }
    // A null path means the walk ended without an INTERRUPT, so the promise is rejected with the
    // file's path and the pane id.
    return pane.select(visitor, requestFocus).thenAsync { path ->
      if (path != null) Promises.resolvedPromise(path) else Promises.rejectedPromise("${file.path} is not in the pane ${pane.id}")
    }
  }
}
