// Stand-in for the host platform: only what this project calls.
@file:JvmName("EditorBindingKt")
package com.intellij.ide.rpc

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key

/** Set on an editor whose text is kept by the backend. */
val BIND_TO_BACKEND_KEY: Key<Boolean> = Key.create("editor.bind.to.backend")

fun Editor.shouldBindToBackend(): Boolean = getUserData(BIND_TO_BACKEND_KEY) == true
