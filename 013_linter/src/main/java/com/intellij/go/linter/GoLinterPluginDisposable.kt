package com.intellij.go.linter

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service

/**
 * The parent of what the integration registers for a project, disposed with the project.
 */
@Service(Service.Level.PROJECT)
class GoLinterPluginDisposable : Disposable {
  override fun dispose() {}
}
