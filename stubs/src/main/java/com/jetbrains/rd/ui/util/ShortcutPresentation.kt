// Stand-in for the host platform: only what this project calls.
@file:JvmName("ShortcutPresentationKt")
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.ShortcutSet

/** The texts of the shortcuts of this set: a set here holds no shortcuts. */
fun ShortcutSet.getStringPresentation(): List<String> = emptyList()
