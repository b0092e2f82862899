package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.flow.MutableSharedFlow

/** A shared flow with the name it is logged under. */
class FlowDebugHolder<T>(val name: String, flow: MutableSharedFlow<T>) : MutableSharedFlow<T> by flow
