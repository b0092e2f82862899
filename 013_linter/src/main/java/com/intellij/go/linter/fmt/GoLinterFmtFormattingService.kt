/*
 * Runs golangci-lint's fmt command as an asynchronous document formatter for Go files, ordered
 * after the platform's core formatter. canFormat accepts a file only when format-on-save is
 * enabled and the project supports the fmt command. createFormattingTask captures the document
 * text, path, charset and executable, then returns a task whose run blocks on a coroutine that
 * pipes the text through the tool over stdin. Stdout becomes the new text through onTextReady; a
 * nonzero exit, an unexpected empty output or a thrown exception goes to onError instead.
 */
package com.intellij.go.linter.fmt

import com.selradex.psi.GoFile
import com.intellij.formatting.service.AsyncDocumentFormattingService
import com.intellij.formatting.service.AsyncFormattingRequest
import com.intellij.formatting.service.CoreFormattingService
import com.intellij.formatting.service.FormattingService
import com.intellij.go.linter.GoLinterBundle
import com.intellij.go.linter.GoLinterExecutableService
import com.intellij.go.linter.GoLinterSettings
import com.intellij.go.linter.takeIfNotEmptyAnd
import com.intellij.go.linter.platform.getEnvMap
import com.intellij.go.linter.platform.runProcess
import com.intellij.go.linter.platform.toRunningOSPath
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.nio.charset.Charset
import java.nio.file.Path
import java.util.concurrent.CancellationException

class GoLinterFmtFormattingService : AsyncDocumentFormattingService() {

  override fun getName(): String = GOLANGCI_LINT_FMT

  override fun getNotificationGroupId(): String = "notification.group.go.linter.notifications"

  override fun getFeatures(): Set<FormattingService.Feature> = emptySet()

  override fun runAfter(): Class<out FormattingService> = CoreFormattingService::class.java

  override fun canFormat(file: PsiFile): Boolean {
    if (file !is GoFile) return false
    val project = file.project
    val settings = project.service<GoLinterFmtOnSaveSettings>()
    if (!settings.enabledOnSave) return false
    return isFmtCommandSupportedIn(project)
  }

  override fun createFormattingTask(request: AsyncFormattingRequest): FormattingTask? {
    // Returning null means no task, so tests never start an external process.
    if (ApplicationManager.getApplication().isUnitTestMode) return null

    val context = request.context
    val project = context.project
    // The cast relies on canFormat having accepted only GoFile instances.
    val file = context.containingFile as GoFile
    // Without a backing VirtualFile there is no path for the working directory, so no task is
    // created.
    val virtualFile = file.virtualFile ?: return null
    val executablePath = project.service<GoLinterExecutableService>().path ?: run {
      LOG.info("Skipped $GOLANGCI_LINT_FMT as executable path is not configured")
      return null
    }
    // The text is captured now, so the formatter works on the document as it was when the request
    // was made.
    val documentText = request.documentText
    val filePath = virtualFile.toNioPath()
    val charset = virtualFile.charset

    return object : FormattingTask {

      /**
       * Set inside run so cancel can stop the coroutine; while still null, cancel does nothing but
       * still returns true.
       */
      var job: Job? = null

      override fun run() {
        try {
          // Blocks this thread until the launched child finishes, and cancels it when the
          // surrounding progress is cancelled.
          runBlockingCancellable {
            job = launch {
              executeFormatter(project, executablePath, filePath, charset, documentText, request, virtualFile)
            }
          }
        }
        catch (e: CancellationException) {
          // make sure we propagate it
          throw e
        }
        catch (e: Exception) {
          // Any other failure becomes a user-visible error titled with the file name; the content
          // falls back to toString when there is no localized message.
          val title = GoLinterBundle.message("golangci.lint.fmt.error.title", virtualFile.name)
          val content = e.localizedMessage ?: e.toString()
          request.onError(title, content)
          LOG.warn("Error running $GOLANGCI_LINT_FMT on ${virtualFile.path}", e)
        }
      }

      override fun cancel(): Boolean {
        job?.cancel()
        return true
      }

      override fun isRunUnderProgress(): Boolean = true

    }
  }

  private suspend fun executeFormatter(
    project: Project,
    executablePath: Path,
    filePath: Path,
    charset: Charset,
    documentText: String,
    request: AsyncFormattingRequest,
    virtualFile: VirtualFile
  ) {
    // Example: with a custom config this builds ["fmt", "-c", <config path>, "--stdin"];
    // otherwise, with formatters gofmt and goimports enabled, ["fmt", "-E", "gofmt,goimports",
    // "--stdin"].
    val parameters = buildList {
      add("fmt")

      val linterSettings = GoLinterSettings.getInstance(project)
      // customConfig is non-null only when a path is set, passes takeIfNotEmptyAnd, and
      // useCustomConfigFile is true.
      val customConfig = linterSettings.customConfigFile?.takeIfNotEmptyAnd { linterSettings.useCustomConfigFile }
      if (customConfig != null) {
        add("-c")
        add(customConfig.toRunningOSPath())
      }
      else {
        add("-E")
        add(linterSettings.getEnabledFormatters().joinToString(","))
      }

      add("--stdin")
    }
    // Only these three variables are taken from the project's environment.
    val environment = project.getEnvMap(listOf("PATH", "GOPATH", "GO111MODULE"))
    // The tool runs in the file's own directory and receives the document text on stdin, using the
    // file's charset.
    val result = runProcess(
      project,
      executablePath.toRunningOSPath(),
      parameters,
      filePath.parent.toRunningOSPath(),
      environment,
      charset,
      documentText,
    )
    val fileName = virtualFile.name
    if (result.returnCode != 0) {
      LOG.warn("Failed to run $GOLANGCI_LINT_FMT on ${virtualFile.path}. Return code: ${result.returnCode}, stderr: '${result.stderr}'")
      val title = GoLinterBundle.message("golangci.lint.fmt.error.title", fileName)
      // When stderr is empty, the message reports the exit code instead.
      val content = result.stderr.ifEmpty { GoLinterBundle.message("golangci.lint.fmt.error.content.exit.code", result.returnCode) }
      request.onError(title, content)
      return
    }
    // Empty output is accepted for a blank document; for any other document it is treated as an
    // error, so the text is not replaced with nothing.
    if (result.stdout.isEmpty() && documentText.isNotBlank()) {
      LOG.warn("$GOLANGCI_LINT_FMT on ${virtualFile.path} returned empty string but the document text was not empty")
      val title = GoLinterBundle.message("golangci.lint.fmt.error.title", fileName)
      val content = GoLinterBundle.message("golangci.lint.fmt.error.content.unexpected.empty.result")
      request.onError(title, content)
      return
    }

    request.onTextReady(result.stdout)
  }

  companion object {
    private const val GOLANGCI_LINT_FMT = "golangci-lint fmt"

    internal val LOG: Logger = Logger.getInstance(GoLinterFmtFormattingService::class.java)
  }
}
