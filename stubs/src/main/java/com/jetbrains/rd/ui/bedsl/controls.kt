// Stand-in for the host platform: only what this project calls.
@file:JvmName("BeDslKt")
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime

/** A button: clicking it runs [action]. */
fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeControl = BeLink(text, action).also { it.children.add(label(text)) }

fun link(text: String, lifetime: Lifetime, action: () -> Unit): BeLink = BeLink(text, action)
