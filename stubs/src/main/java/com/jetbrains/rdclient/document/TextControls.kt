// Stand-in for the host platform: only what this project calls.
@file:JvmName("TextControlsKt")
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.TextControlModel

/** Set on an editor that is bound to a text control of the host. */
val TEXT_CONTROL_MODEL_KEY: Key<TextControlModel> = Key.create("rd.text.control.model")

fun Editor.getTextControlModel(): TextControlModel? = getUserData(TEXT_CONTROL_MODEL_KEY)
