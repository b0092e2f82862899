/*
 * Checks that the RPC lists the plugin id part.005, and that an unknown plugin id gets no modules
 * and no missing mandatory extensions.
 */
package com.jetbrains.rdserver.lang

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RdLanguageSplitRpcImplTest {
  @Test
  fun `lists the backend plugins and knows no modules of an unknown one`() = runBlocking {
    val rpc = RdLanguageSplitRpcImpl()
    assertTrue("part.005" in rpc.getPluginIdList(), rpc.getPluginIdList().toString())
    val info = rpc.getModulesInfo("no.such.plugin")
    assertTrue(info.modules.isEmpty() && info.missingMandatoryExtensions.isEmpty())
  }
}
