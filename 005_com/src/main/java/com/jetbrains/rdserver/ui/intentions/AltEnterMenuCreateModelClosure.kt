package com.jetbrains.rdserver.ui.intentions

import com.jetbrains.rd.util.lifetime.Lifetime

// Runs the item of the menu the client chose.
internal class AltEnterMenuCreateModelClosure(private val menu: AltEnterMenu) : suspend (Lifetime, Int) -> Boolean {
  override suspend fun invoke(lifetime: Lifetime, id: Int): Boolean = menu.executeItem(lifetime, id)
}
