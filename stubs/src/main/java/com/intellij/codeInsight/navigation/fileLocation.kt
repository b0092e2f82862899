// Stand-in for the host platform: only what this project calls.
@file:JvmName("FileLocationKt")
package com.intellij.codeInsight.navigation

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.TextWithIcon

/**
 * Where the file lies, as navigation lists show it beside an element: its folder, relative to the
 * project's folder when it is inside it; null for a file without a folder.
 */
fun fileLocation(project: Project, file: VirtualFile): TextWithIcon? {
  val folder = file.parent ?: return null
  val base = project.basePath
  val path = folder.path
  val shown = if (base != null && (path == base || path.startsWith("$base/"))) path.removePrefix(base).removePrefix("/").ifEmpty { "." } else path
  return TextWithIcon(shown, null)
}
