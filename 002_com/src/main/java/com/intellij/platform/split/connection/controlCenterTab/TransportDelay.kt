package com.intellij.platform.split.connection.controlCenterTab

import kotlin.time.Duration

/** A ping crosses the transport twice: the delay injected on one side is half the wanted ping delay. */
internal fun Duration.toTransportDelay(): Duration = this / 2
