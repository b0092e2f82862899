package com.intellij.go.linter

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import java.nio.file.Path

/**
 * The golangci-lint executable the project uses, or null while none is selected.
 */
@Service(Service.Level.PROJECT)
@State(name = "GoLinterExecutable", storages = [Storage("golinter.xml")])
class GoLinterExecutableService : PersistentStateComponent<GoLinterExecutableService.ExecutableState> {
  /** The stored form: the path as text. */
  class ExecutableState {
    @JvmField
    var path: String? = null
  }

  private var myState = ExecutableState()

  var path: Path?
    get() = myState.path?.let { Path.of(it) }
    set(value) {
      myState.path = value?.toString()
    }

  override fun getState(): ExecutableState = myState

  override fun loadState(state: ExecutableState) {
    myState = state
  }
}
