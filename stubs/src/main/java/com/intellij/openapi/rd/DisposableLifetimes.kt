// Stand-in for the host platform: only what this project calls.
@file:JvmName("DisposableLifetimesKt")
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A lifetime that ends when this is disposed (or when terminated itself). */
fun Disposable.defineNestedLifetime(): LifetimeDefinition =
  LifetimeDefinition().also { definition -> Disposer.register(this, Disposable { definition.terminate() }) }
