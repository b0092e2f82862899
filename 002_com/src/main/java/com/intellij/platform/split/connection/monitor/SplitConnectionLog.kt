/*
 * Declares a file-private logger whose category is Connection2's class.
 */
@file:JvmName("SplitConnectionLog")

package com.intellij.platform.split.connection.monitor

import com.intellij.openapi.diagnostic.Logger

private val LOG: Logger = Logger.getInstance(Connection2::class.java)
