/*
 * Wraps the protocol's frame in a CefFrame whose getters read the model's fields on each call.
 */
@file:JvmName("RdCefFrames")
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefFrame
import org.cef.browser.CefFrame

/** The frame the protocol describes, for the backend's handlers. */
internal fun RdCefFrame.fromModel(): CefFrame {
  // Names the receiver so that the getters do not refer to the object itself.
  val model = this
  return object : CefFrame {
    override fun getIdentifier(): String = model.identifier
    override fun getName(): String = model.name
    override fun getURL(): String = model.url
    override fun isMain(): Boolean = model.isMain
  }
}
