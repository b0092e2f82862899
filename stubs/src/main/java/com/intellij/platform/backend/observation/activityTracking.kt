// Stand-in for the host platform: only what this project calls.
@file:JvmName("ActivityTracking")
package com.intellij.platform.backend.observation

import com.intellij.openapi.project.Project

/** Runs the configuration activity of this kind at once and returns what it gives. */
suspend fun <T> Project.trackActivity(key: ActivityKey, action: suspend () -> T): T = action()
