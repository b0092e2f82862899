/*
 * Immutably pairs a ConnectionSession owner with a Long delay value.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.platform.split.connection.frame.ConnectionSession

internal class ScheduledItem(val owner: ConnectionSession, val delay: Long)
