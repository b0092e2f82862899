package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.g.a.G.S
import com.intellij.platform.split.connection.g.a.G.p
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Starts [connection] for [definition] and waits until it runs. */
internal suspend fun awaitConnection(connection: S, definition: LifetimeDefinition): p = connection.G(definition)
