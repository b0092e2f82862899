/*
 * Wraps one open-file request as a suspending function of a CoroutineScope, so the open can run
 * later inside a coroutine. Invoking it ignores the scope and forwards the captured file, options,
 * publisher, project, shared manager, providers and frontend flag to fileEditorManager.openImpl,
 * returning the resulting composite.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope

internal class GuestFileEditorManagerOpenFileAsyncCompositeClosure(
  private val fileEditorManager: GuestFileEditorManager,
  private val file: VirtualFile,
  private val options: FileEditorOpenOptions,
  private val publisher: GuestFileEditorManagerListener,
  private val project: Project,
  private val sharedFileEditorManager: FileEditorManagerEx,
  private val providers: List<FileEditorProvider>,
  private val isRequestedFromFrontend: Boolean,
) : suspend (CoroutineScope) -> FileEditorComposite {
  override suspend fun invoke(scope: CoroutineScope): FileEditorComposite {
    // The same captured values are passed on every invocation, so each call repeats the identical
    // open request.
    return fileEditorManager.openImpl(file, options, publisher, project, sharedFileEditorManager, providers, isRequestedFromFrontend)
  }
}
