/*
 * Holds one Go runtime's settings for a target and converts them to and from `MyState` for
 * persistence. `getState` copies the fields and both volume states into a new `MyState`, and
 * `loadState` copies them back. Null strings are replaced with empty ones on load. The binary path
 * is stored under the `goRoot` key, so both methods must keep that mapping in step.
 */
package com.selradex.execution.target

import com.intellij.execution.target.LanguageRuntimeConfiguration
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponent

class GoLanguageRuntimeConfiguration : LanguageRuntimeConfiguration(GoLanguageRuntimeType.TYPE_ID),
                                       PersistentStateComponent<GoLanguageRuntimeConfiguration.MyState> {
  var goBinaryPath: String = ""
  var goPath: String = ""
  var goVersion: String = ""
  var isMusl: Boolean = false

  override fun getState(): MyState = MyState().also {
    it.goRoot = goBinaryPath
    it.goPath = goPath
    it.goVersion = goVersion
    it.isMusl = isMusl
    saveInState(GoLanguageRuntimeType.PROJECT_SOURCES_VOLUME) { state -> it.projectSourcesVolume = state }
    saveInState(GoLanguageRuntimeType.COMPILED_EXECUTABLES_VOLUME) { state -> it.compiledExecutablesVolume = state }
  }

  override fun loadState(state: MyState) {
    // `string()` properties in `MyState` can hold null, so each one falls back to an empty string
    // here.
    goBinaryPath = state.goRoot ?: ""
    goPath = state.goPath ?: ""
    goVersion = state.goVersion ?: ""
    isMusl = state.isMusl
    loadVolumeState(GoLanguageRuntimeType.PROJECT_SOURCES_VOLUME, state.projectSourcesVolume)
    loadVolumeState(GoLanguageRuntimeType.COMPILED_EXECUTABLES_VOLUME, state.compiledExecutablesVolume)
  }


  /**
   * The `BaseState` delegates define the persisted fields; the string ones start as null and
   * `isMusl` starts false.
   */
  class MyState : BaseState() {
    var goRoot by string()
    var goPath by string()
    var goVersion by string()
    var isMusl by property(false)
    var projectSourcesVolume by property<VolumeState?>()
    var compiledExecutablesVolume by property<VolumeState?>()
  }
}
