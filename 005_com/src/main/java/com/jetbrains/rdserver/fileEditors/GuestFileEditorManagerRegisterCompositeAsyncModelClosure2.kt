/*
 * Suspending supplier that returns the VirtualFile captured at construction on every call.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.vfs.VirtualFile

internal class GuestFileEditorManagerRegisterCompositeAsyncModelClosure2(
  private val file: VirtualFile
) : suspend () -> VirtualFile {
  override suspend fun invoke(): VirtualFile {
    return file
  }
}
