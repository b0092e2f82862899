/*
 * Suspend-callable object that removes its captured item ids from host connection caches, reading
 * control flags first to decide how many connections it reaches.
 */
package com.jetbrains.rdserver.lux.services

import kotlinx.coroutines.CoroutineScope

internal class LuxHostServiceClosure5x1(private val items: List<Int>) : suspend (CoroutineScope) -> Unit {

   override suspend fun invoke(scope: CoroutineScope) {
      // The flags are read once before the loop, so every iteration sees the same value.
      val flags = LuxHostService.controlFlags()
      for (connection in LuxHostConnection.getAllInstances()) {
         connection.removeItemsFromCache(items)
         // With flags present only the first connection is updated
         if (flags != null) {
            break
         }
      }
   }
}
