/*
 * Schedules registry expiry after its idle timeout, within its lifetime.
 */
package com.intellij.platform.split.connection.polling

internal suspend fun pollingCoroutine(registry: WireEntryRegistry) {
  registry.scheduleExpiryOf(registry.lifetime, registry.idleTimeout)
}
