@file:JvmName("DirectTransferKt")
package com.jetbrains.rdserver.lux.util

import com.jetbrains.rdserver.lux.services.LuxHostService
import java.awt.Component

/** Whether the component is shown to guests as it is drawn: it, or a container it is in, is registered with the lux host. */
val Component.isUnderDirectTransfer: Boolean
  get() = generateSequence(this) { it.parent }.any { LuxHostService.getInstance().isRegistered(it) }
