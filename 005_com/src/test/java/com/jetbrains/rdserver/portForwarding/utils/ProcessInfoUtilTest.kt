/*
 * Checks the process info read for the current OS. For the test's own JVM it gives the pid, the
 * parent pid, a java executable and a command line. For an unknown pid it still returns an object,
 * but with no pid.
 */
package com.jetbrains.rdserver.portForwarding.utils

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ProcessInfoUtilTest {
  @Test
  fun `describes this process by its pid`() {
    val self = ProcessHandle.current()
    val info = ProcessInfoUtil.forCurrentOs.get(self.pid())
    assertEquals(self.pid(), info.pid)
    assertEquals(self.parent().get().pid(), info.parentPid)
    assertTrue(info.executable!!.fileName.toString().startsWith("java"), info.executable.toString())
    assertTrue(info.commandLine!!.contains("java"), info.commandLine)
  }

  @Test
  fun `unknown pid gives the missing info`() {
    val info = ProcessInfoUtil.forCurrentOs.get(Long.MAX_VALUE)
    assertNull(info.pid)
    assertNotNull(info)
  }
}
