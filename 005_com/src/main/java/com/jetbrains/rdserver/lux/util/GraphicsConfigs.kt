@file:JvmName("GraphicsConfigsKt")
package com.jetbrains.rdserver.lux.util

import com.jetbrains.rd.ide.model.LxGraphicsConfig
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import java.awt.GraphicsConfiguration

/** The guest's screen as a graphics configuration. */
fun LxGraphicsConfig.fromModel(): GraphicsConfiguration = LuxGraphicsConfiguration(this)
