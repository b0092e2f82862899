@file:JvmName("IntentionPreviewsKt")
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo

/** This preview as sent to the client: an HTML preview as its text; any other kind has no form the client shows. */
internal fun IntentionPreviewInfo.toRd(): RdIntentionPreviewInfo? =
  (this as? IntentionPreviewInfo.Html)?.content()?.toString()?.let(::RdIntentionPreviewInfo)
