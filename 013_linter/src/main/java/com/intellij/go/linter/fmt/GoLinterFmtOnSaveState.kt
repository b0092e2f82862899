/*
 * Holds the persisted format-on-save flag, which is false until set.
 */
package com.intellij.go.linter.fmt

import com.intellij.openapi.components.BaseState

class GoLinterFmtOnSaveState : BaseState() {
  var enabledOnSave by property(false)
}
