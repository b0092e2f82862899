@file:JvmName("TextControlIdsKt")
package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.TextControlId

/** The id an editor gets when it is shared with a client as a text control. */
internal val TEXT_CONTROL_ID_KEY: Key<TextControlId> = Key.create("rdserver.textControlId")

/** The id of the text control this editor is shared as, or null when it is not shared. */
fun Editor.getTextControlId(): TextControlId? = getUserData(TEXT_CONTROL_ID_KEY)
