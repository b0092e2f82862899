// Stand-in for the host platform: only what this project calls.
@file:JvmName("ApplicationKt")
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

/** The application of this run. */
val application: Application
  get() = ApplicationManager.getApplication()

/** The application of this run. */
@JvmName("currentApplication")
fun getApplication(): Application = ApplicationManager.getApplication()
