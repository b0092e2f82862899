package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.frame.ControlFrame
import kotlinx.coroutines.CoroutineScope

/** Runs the owner's connect action and returns the resulting control frame. */
internal class ConnectLambda(private val owner: TransportInfo) : suspend (CoroutineScope) -> ControlFrame {

  override suspend fun invoke(scope: CoroutineScope): ControlFrame {
    val action = owner.connectAction
    return action.execute()
  }
}
