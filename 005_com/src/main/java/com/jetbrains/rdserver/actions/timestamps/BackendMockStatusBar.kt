package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.StatusBar

/** Stands for a guest's status bar in backend actions: knows the project and editor, keeps the info text set. */
class BackendMockStatusBar(private val project: Project, private val editor: FileEditor?) : StatusBar {
  @Volatile
  private var info: String? = null

  override fun getProject(): Project = project

  override fun getCurrentEditor(): FileEditor? = editor

  override fun setInfo(text: String?) {
    info = text
  }

  override fun getInfo(): String? = info
}
