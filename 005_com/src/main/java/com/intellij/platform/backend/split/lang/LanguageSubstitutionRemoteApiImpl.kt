/*
 * Streams file language updates for one project from a VFS async file listener, which is
 * registered when the call is made and detached through its disposable once collection of the
 * returned flow ends.
 */
package com.intellij.platform.backend.split.lang

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProject
import com.intellij.platform.split.lang.FileLanguageUpdate
import com.intellij.platform.split.lang.LanguageSubstitutionRemoteApi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion

internal class LanguageSubstitutionRemoteApiImpl : LanguageSubstitutionRemoteApi {
  override suspend fun getFileLanguageUpdates(projectId: ProjectId): Flow<FileLanguageUpdate> {
    val project = projectId.findProject()
    val listener = LanguageSubstitutionAsyncFileListener(project)

    // Bind the listener lifecycle to a Disposable so it is removed from VFS once the flow completes
    val disposable: Disposable = Disposer.newDisposable()
    VirtualFileManager.getInstance().addAsyncFileListener(listener, disposable)

    // onCompletion runs whether collection finishes normally, fails or is cancelled, so the
    // disposable is released in each of those cases.
    return listener.flow.onCompletion { Disposer.dispose(disposable) }
  }
}
