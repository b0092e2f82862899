/*
 * prepareChange keeps the files of the non-folder events before the change is applied. After the
 * change, each file that is still valid is sent with its language id through the flow that readers
 * collect.
 */
package com.intellij.platform.backend.split.lang

import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.platform.split.lang.FileLanguageUpdate
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Watches the files of [project] change and tells, after each change, the language each changed file is read in. */
internal class LanguageSubstitutionAsyncFileListener(private val project: Project) : AsyncFileListener {
  /**
   * A 1024-slot buffer that drops the oldest entry lets tryEmit never fail or block; a reader more
   * than 1024 updates behind loses the oldest ones.
   */
  private val updates = MutableSharedFlow<FileLanguageUpdate>(extraBufferCapacity = 1024, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  val flow: SharedFlow<FileLanguageUpdate> get() = updates

  override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
    val files = events.mapNotNull { it.file }.filter { !it.isDirectory }
    if (files.isEmpty() || project.isDisposed) return null
    return object : AsyncFileListener.ChangeApplier {
      override fun afterVfsChange() {
        for (file in files) {
          // A file deleted by the change is no longer valid and sends nothing.
          if (!file.isValid) continue
          val languageId = (file.fileType as? LanguageFileType)?.language?.id
          updates.tryEmit(FileLanguageUpdate(file.url, languageId))
        }
      }
    }
  }
}
