/*
 * Sets a per-file flag that GoFileDocumentSynchronizationVetoer checks before reloading documents.
 * Suspend and resume should be paired, since a suspended file stays blocked.
 */
@file:JvmName("GoFileDocumentSynchronizationVetoerKt")

package com.selradex.editor

import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile

val GO_VETO_FILE_RELOAD: Key<Boolean> = Key.create("GO_VETO_FILE_RELOAD")

fun suspendFileDocumentSynchronization(files: Collection<VirtualFile>) {
  files.forEach { it.putUserData(GO_VETO_FILE_RELOAD, true) }
}

fun resumeFileDocumentSynchronization(files: Collection<VirtualFile>) {
  // This stores false rather than removing the key, which the vetoer treats the same as unset.
  files.forEach { it.putUserData(GO_VETO_FILE_RELOAD, false) }
}
