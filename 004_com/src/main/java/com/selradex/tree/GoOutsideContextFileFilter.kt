/*
 * Structure-view filter that hides elements coming from other files of the same package. It
 * appears as a checkbox in the file structure popup and shares that popup's action ID for its
 * shortcut. Nodes that are not Go structure elements always stay visible.
 */
package com.selradex.tree

import com.selradex.GoIcons
import com.selradex.i18n.GoBundle
import com.selradex.tree.GoStructureViewFactory.Element
import com.intellij.ide.util.ActionShortcutProvider
import com.intellij.ide.util.FileStructureFilter
import com.intellij.ide.util.treeView.smartTree.ActionPresentation
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.openapi.actionSystem.Shortcut

class GoOutsideContextFileFilter : FileStructureFilter, ActionShortcutProvider {
  override fun isVisible(treeNode: TreeElement): Boolean {
    if (treeNode !is Element) {
      return true
    }
    // A node is hidden only when it lies outside the current file and none of its direct children
    // are in-file elements. For example, an outside type with one method from this file stays
    // shown.
    return if (treeNode.isOutsideContextFile && treeNode.children.none { it is Element && !it.isOutsideContextFile }) {
      false
    } else {
      true
    }
  }

  override fun isReverted(): Boolean = true

  override fun getCheckBoxText(): String = GoBundle.message("go.structure.view.show.package.structure.checkbox.text")

  override fun getShortcut(): Array<Shortcut> = Shortcut.EMPTY_ARRAY

  override fun getActionIdForShortcut(): String = "FileStructurePopup"

  override fun getPresentation(): ActionPresentation = ActionPresentationData(
    GoBundle.message("go.structure.view.show.package.structure.action.text"), null, GoIcons.PACKAGE
  )

  override fun getName(): String = ID
}

private const val ID = "Show package structure"
