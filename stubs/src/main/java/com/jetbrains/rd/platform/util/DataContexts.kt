// Stand-in for the host platform: only what this project calls.
@file:JvmName("DataContextsKt")
package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project

/** The project of the context, if any. */
fun DataContext.getProject(): Project? = CommonDataKeys.PROJECT.getData(this)
