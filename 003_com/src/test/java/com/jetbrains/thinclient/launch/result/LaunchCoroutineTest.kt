/*
 * Runs one LaunchCoroutine per attempt index against a session whose guard list marks attempt 0
 * user-canceled and attempt 1 OK, and expects only index 1 to reach the dispatch callback.
 */
package com.jetbrains.thinclient.launch.result

import com.jetbrains.thinclient.connection.Guard
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class LaunchCoroutineTest {
  @Test
  fun `only an attempt that ended well is dispatched`() {
    val dispatched = mutableListOf<Int>()
    val session = LaunchSession(listOf(Guard.USER_CANCELED, Guard.OK)) { dispatched += it }
    LaunchCoroutine(session, 0, "demo").run()
    LaunchCoroutine(session, 1, "demo").run()
    assertEquals(listOf(1), dispatched)
  }
}
