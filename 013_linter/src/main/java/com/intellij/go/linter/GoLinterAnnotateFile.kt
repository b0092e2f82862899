/*
 * Runs the configured Go linter over the package that holds a PSI file and wraps its issues in a
 * result. It works out the package directory relative to the project root and saves the document
 * so the copy on disk matches the editor. It then runs the linter in a child coroutine. Any edit
 * made during the run cancels that coroutine, so issues for an outdated text are never returned. A
 * null result means no linter run was made.
 */
package com.intellij.go.linter

import com.selradex.GoFileWatcherBridge
import com.intellij.go.linter.platform.toRunningOSPath
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.guessProjectDir
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel

internal suspend fun CoroutineScope.annotateFile(
  file: PsiFile?,
  annotator: GoLinterExternalAnnotator,
): GoLinterExternalAnnotator.Result? {
  if (file == null) {
    return null
  }
  val project = file.project
  val absolutePath: Path = file.virtualFile.toNioPath()
  val pkgPath = absolutePath.parent
  val projectDir = file.project.guessProjectDir() ?: return null
  val projectPath = projectDir.toNioPath() ?: return null
  // Both paths use forward slashes; e.g. project /w and file /w/cmd/app/main.go give
  // relativePkgPath "cmd/app" and matchName "main.go".
  val relativePkgPath: String = projectPath.relativize(pkgPath).invariantSeparatorsPathString
  val matchName: String = pkgPath.relativize(absolutePath).invariantSeparatorsPathString

  val document = PsiDocumentManager.getInstance(project).getDocument(file) ?: return null
  val documentManager = FileDocumentManager.getInstance()
  // The linter reads the file from disk, so unsaved changes are saved first unless a file watcher handles the file.
  if (documentManager.isDocumentUnsaved(document)) {
    val useFileWatcher = GoFileWatcherBridge.Companion.EP_NAME.lazySequence()
      .any { it.hasEnabledFileWatcher(project, file.viewProvider.virtualFile) }
    if (useFileWatcher) {
      // Skips linting entirely rather than linting an outdated copy on disk.
      return null
    }
    edtWriteAction { FileDocumentManager.getInstance().saveDocument(document) }
  }

  val service = project.service<GoLinterExecutableService>()
  val selectedLinterPath = service.path ?: return null

  // Runs as a separate job so the listener below can cancel it partway through.
  val issuesPromise = async {
    val selectedPath = toRunningOSPath(selectedLinterPath)
    val packagePath = toRunningOSPath(pkgPath!!)
    val parameters = annotator.buildParameters(file)
    val environment = annotator.buildEnvironment(file)
    annotator.runAndProcessResult(project, selectedPath, packagePath, parameters, environment, file.virtualFile.charset)
  }.also {
    val cancellingListener = object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        it.cancel("document changed during linter execution")
      }
    }
    document.addDocumentListener(cancellingListener)
    // Runs on success, failure or cancellation, so the listener never outlives the run.
    it.invokeOnCompletion {
      document.removeDocumentListener(cancellingListener)
    }
  }

  // If an edit cancelled the run, await throws instead of returning issues.
  return GoLinterExternalAnnotator.Result(matchName, relativePkgPath, issuesPromise.await())
}
