// Stand-in for the host platform: only what this project calls.
@file:JvmName("InlaySettingsEditorKt")

package com.intellij.codeInsight.hints.settings.language

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key

/** Marks the preview editor of the inlay hints settings page. */
val SETTINGS_EDITOR_MARKER: Key<Boolean> = Key.create("inlay.settings.editor")

/** Whether the editor is the preview of the inlay hints settings page. */
fun isInlaySettingsEditor(editor: Editor): Boolean = editor.getUserData(SETTINGS_EDITOR_MARKER) == true

/** Whether the editor is the preview of the inlay hints settings page. */
val Editor.isInlaySettingsEditor: Boolean
  @JvmName("isInlaySettingsEditorProperty") get() = getUserData(SETTINGS_EDITOR_MARKER) == true
