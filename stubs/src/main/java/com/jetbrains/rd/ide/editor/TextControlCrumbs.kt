// Stand-in for the host platform: only what this project calls.
@file:JvmName("TextControlCrumbsKt")
package com.jetbrains.rd.ide.editor

import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.reactive.OptProperty

val TextControlModel.crumbsSession: OptProperty<CrumbSession>?
  get() = crumbs
