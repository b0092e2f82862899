/*
 * Project-level service that creates one GoVfsModificationTracker from the project and itself, and
 * does nothing when disposed.
 */
package com.selradex.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
class GoCacheService(val project: Project) : Disposable {

    val fileRenameModificationTracker: GoVfsModificationTracker =
        GoVfsModificationTracker(project, this)

    override fun dispose() {}
}
