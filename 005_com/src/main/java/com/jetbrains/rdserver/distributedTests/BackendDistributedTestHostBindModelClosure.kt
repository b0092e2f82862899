package com.jetbrains.rdserver.distributedTests

import com.jetbrains.rd.util.lifetime.Lifetime

// Handler that only acknowledges the call; nothing has to be done on the backend side
internal class BackendDistributedTestHostBindModelClosure : suspend (Lifetime, Unit) -> Unit {
  override suspend fun invoke(lifetime: Lifetime, unit: Unit) {
  }
}
