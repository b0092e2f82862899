/*
 * Counts property changes and moves in the project's virtual file system as a modification
 * tracker, so its modification count changes whenever one happens.
 */
package com.selradex.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SimpleModificationTracker
import com.intellij.openapi.vfs.VirtualFileListener
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.VirtualFileMoveEvent
import com.intellij.openapi.vfs.VirtualFilePropertyEvent
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter

class GoVfsModificationTracker(project: Project, parent: Disposable) : SimpleModificationTracker() {
    init {
        // The connection is bound to parent, so the subscription ends when parent is disposed; the
        // adapter passes bulk VFS events on as per-file listener callbacks.
        project.messageBus.connect(parent).subscribe(
            VirtualFileManager.VFS_CHANGES,
            BulkVirtualFileListenerAdapter(VfsListener())
        )
    }

    /**
     * Only property changes and moves raise the count; the other listener callbacks keep their
     * default behavior.
     */
    private inner class VfsListener : VirtualFileListener {
        override fun propertyChanged(event: VirtualFilePropertyEvent) {
            incModificationCount()
        }

        override fun fileMoved(event: VirtualFileMoveEvent) {
            incModificationCount()
        }
    }
}
