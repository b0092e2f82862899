package com.jetbrains.rdserver.ui.intentions

import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.rd.util.lifetime.Lifetime

// Answers the client's request for the preview of an item of the menu.
internal class AltEnterMenuCreateModelClosure2(private val menu: AltEnterMenu) : suspend (Lifetime, Int) -> RdIntentionPreviewInfo? {
  override suspend fun invoke(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? = menu.previewItem(lifetime, id)
}
