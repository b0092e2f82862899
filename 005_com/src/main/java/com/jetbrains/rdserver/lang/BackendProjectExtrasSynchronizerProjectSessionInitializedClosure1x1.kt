/*
 * Mirrors the language id of each URL in the model's requestedFiles into its fileLanguages map for
 * as long as the coroutine scope passed to invoke lives. A LifetimeDefinition tied to that scope's
 * job ends the view when the scope finishes, and that ends every file's lifetime, which cancels
 * the file's job and removes its entry. URLs the VFS cannot resolve get no entry.
 */
package com.jetbrains.rdserver.lang

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.jetbrains.codeWithMe.model.ProjectExtrasModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.vfs.BackendVirtualFileExtrasSynchronizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

// For each file the guest shows, sends its language now and again whenever the file's extras must be sent again.
internal class BackendProjectExtrasSynchronizerProjectSessionInitializedClosure1x1(
  private val session: ClientProjectSession,
  private val model: ProjectExtrasModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val synchronizer = session.project.service<BackendVirtualFileExtrasSynchronizer>()
    val lifetime = LifetimeDefinition()
    // Without this the view, and every per-file job, would outlive the coroutine that set it up.
    scope.coroutineContext.job.invokeOnCompletion { lifetime.terminate() }
    model.requestedFiles.view(lifetime) { fileLifetime, _, url ->
      val file = VirtualFileManager.getInstance().findFileByUrl(url) ?: return@view
      val job = scope.launch {
        sendLanguage(url, file)
        synchronizer.fileDataChangesConsideringDocuments(file).collect { sendLanguage(url, file) }
      }
      fileLifetime.onTermination {
        job.cancel()
        model.fileLanguages.remove(url)
      }
    }
    // Keeps invoke suspended: if it returned while no file was requested, the job could complete
    // and terminate the lifetime at once.
    awaitCancellation()
  }

  private fun sendLanguage(url: String, file: VirtualFile) {
    val fileType = FileTypeRegistry.getInstance().getFileTypeByFile(file)
    // A type that is not a LanguageFileType returns before the assignment, so the map keeps
    // whatever language was sent for that URL before.
    model.fileLanguages[url] = (fileType as? LanguageFileType)?.language?.id ?: return
  }
}
