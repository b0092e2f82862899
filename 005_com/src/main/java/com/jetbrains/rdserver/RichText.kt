@file:JvmName("RichTextKt")
package com.jetbrains.rdserver

import com.jetbrains.rd.ide.model.RdRichText
import java.awt.Color

/** This text as rich text for the client, in [foreground] (null: the client's default colour). */
fun String.toRichText(foreground: Color? = null): RdRichText = RdRichText(listOf(RdRichText.Part(this, foreground)))

/** This text as rich text for the client, in the client's default colour. */
fun String.toRichAttributedText(): RdRichText = toRichText()
