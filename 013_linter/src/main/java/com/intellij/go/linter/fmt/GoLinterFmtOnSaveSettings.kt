/*
 * Stores the project's golangci-lint format-on-save flag in golinter.xml and reports changes to it
 * on the project message bus. Code reads the flag through enabledOnSave, and writes through that
 * property trigger a TOPIC broadcast to FmtOnSaveListener subscribers.
 */
package com.intellij.go.linter.fmt

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

@Service(Service.Level.PROJECT)
@State(name = "GoLinterFmtOnSave", storages = [Storage("golinter.xml")])
class GoLinterFmtOnSaveSettings(val project: Project) :
  SimplePersistentStateComponent<GoLinterFmtOnSaveState>(GoLinterFmtOnSaveState()) {

  companion object {
    @JvmField
    val TOPIC: Topic<FmtOnSaveListener> = Topic(FmtOnSaveListener::class.java)
  }

  interface FmtOnSaveListener {
    fun onFmtOnSaveChanged(enabled: Boolean) // message is sent only if the value has really changed
  }

  var enabledOnSave: Boolean
    get() = state.enabledOnSave
    set(value) {
      if (state.enabledOnSave != value) {
        state.enabledOnSave = value

        // The event is published after the state is updated, so a listener that reads
        // enabledOnSave sees the new value, and syncPublisher delivers it before the setter
        // returns.
        project.messageBus.syncPublisher(TOPIC).onFmtOnSaveChanged(value)
      }
    }
}
