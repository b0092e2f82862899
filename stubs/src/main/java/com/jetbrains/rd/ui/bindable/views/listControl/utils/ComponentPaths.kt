// Stand-in for the host platform: only what this project calls.
@file:JvmName("ComponentPathsKt")
package com.jetbrains.rd.ui.bindable.views.listControl.utils

import java.awt.Component

/** The component and its parents up to the root. */
fun Component.pathToRoot(): List<Component> = generateSequence(this) { it.parent }.toList()
