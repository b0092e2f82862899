package com.jetbrains.rdserver.ui.intentions

import com.jetbrains.rd.util.lifetime.Lifetime

// Runs the item of a submenu the client chose.
internal class AltEnterMenuCreateModelClosure3x1(private val menu: AltEnterMenu) : suspend (Lifetime, Int) -> Boolean {
  override suspend fun invoke(lifetime: Lifetime, id: Int): Boolean = menu.executeItem(lifetime, id)
}
