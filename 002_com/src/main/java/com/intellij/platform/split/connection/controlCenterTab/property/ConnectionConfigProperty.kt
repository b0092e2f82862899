package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/** A setting of the widget: its [name], the text of its field, and what it is worth when that text changes ([T]). */
abstract class ConnectionConfigProperty<T>(val name: String) {
  abstract val value: IProperty<String>

  abstract val isDefault: Boolean

  abstract fun reset()

  /** Calls [handler] with the setting's new worth on each change while [lifetime] lives. */
  abstract fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit)
}
