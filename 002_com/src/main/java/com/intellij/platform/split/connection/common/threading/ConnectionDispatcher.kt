@file:JvmName("ConnectionDispatcher")
package com.intellij.platform.split.connection.common.threading

import com.intellij.platform.split.connection.core.coroutines.ConnectionCoroutines
import kotlinx.coroutines.CoroutineDispatcher

/** The dispatcher that connection work runs on. */
fun connectionDispatcher(): CoroutineDispatcher = ConnectionCoroutines.dispatcher
