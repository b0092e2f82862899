package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import javax.swing.JTree
import javax.swing.tree.TreeModel

/** The tree of a pane of the project's view. */
class ThinClientProjectViewTree(val project: Project, model: TreeModel) : JTree(model)
