package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component

/** Converts a Swing component of type [T] to a control of the remote UI model, kept in step for [lifetime]. */
interface RdConverter<T> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
}

/**
 * How a converted control is kept in step with its component, for the guest of [session]:
 * [modelChangeTrack] applies the guest's changes of the control to the component (between [beforeModelChange] and
 * [afterModelChange], on the component [modelChangeComponentProvider] gives, if any); [componentChangeTrack] sends the
 * component's changes to the control. [conversionContext] tells where the component is shown.
 */
class TrackOptions(
  val session: ClientAppSession,
  val modelChangeTrack: Boolean = true,
  val componentChangeTrack: Boolean = modelChangeTrack,
  val conversionContext: BeConversionContext? = null,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Component?)? = null,
)
