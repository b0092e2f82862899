// Stand-in for the host platform: only what this project calls.
@file:JvmName("ProjectLifetimesKt")
package com.jetbrains.rd.platform.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.WeakHashMap

private val projectLifetimes = WeakHashMap<Project, LifetimeDefinition>()

/** Lives as long as the project: ends when the project is disposed. */
val Project.lifetime: Lifetime
  get() = synchronized(projectLifetimes) {
    projectLifetimes.getOrPut(this) {
      LifetimeDefinition().also { definition -> Disposer.register(this, Disposable { definition.terminate() }) }
    }
  }
