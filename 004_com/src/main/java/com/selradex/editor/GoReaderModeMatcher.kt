/*
 * Decides whether a Go file opens in reader mode. Non-Go files get null, meaning no opinion.
 * Headless runs get false unless a test has opted in. Otherwise the answer depends on the mode, on
 * whether the file is library-only source, and on whether it is writable.
 */
package com.selradex.editor

import com.selradex.GoFileType
import com.intellij.codeInsight.actions.ReaderModeMatcher
import com.intellij.codeInsight.actions.ReaderModeProvider.ReaderMode
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.FileIndexFacade
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.TestModeFlags
import org.jetbrains.annotations.TestOnly

class GoReaderModeMatcher : ReaderModeMatcher {
  /**
   * The editor argument is ignored; only the project, file and mode affect the answer.
   */
  override fun matches(project: Project, file: VirtualFile, editor: Editor?, mode: ReaderMode): Boolean? {
    return Companion.matches(project, file, mode)
  }

  companion object {
    private val ENABLE_IN_TESTS = Key.create<Boolean>("GoReaderModeMatcher.ENABLE_IN_TESTS")

    fun matches(project: Project, file: VirtualFile, mode: ReaderMode): Boolean? {
      if (!FileTypeRegistry.getInstance().isFileOfType(file, GoFileType.INSTANCE)) return null
      // Tests must call enableInTests to reach the mode-based decision below.
      if (ApplicationManager.getApplication().isHeadlessEnvironment && !TestModeFlags.`is`(ENABLE_IN_TESTS)) return false
      // Library source that is also project content does not count as a library file.
      val inLibraries: Boolean = FileIndexFacade.getInstance(project).isInLibrarySource(file) && !FileIndexFacade.getInstance(project).isInContent(file)
      val isReadOnly: Boolean = !file.isWritable
      return when(mode) {
        ReaderMode.LIBRARIES_AND_READ_ONLY -> inLibraries || isReadOnly
        ReaderMode.LIBRARIES -> inLibraries
        ReaderMode.READ_ONLY -> isReadOnly
      }
    }

    @TestOnly
    fun enableInTests(disposable: Disposable) {
      // The flag is cleared again when the disposable is disposed.
      TestModeFlags.set(ENABLE_IN_TESTS, true, disposable)
    }
  }
}
