/*
 * Checks with kotlinx.serialization that a fully filled ConnectionConfig encodes to JSON and
 * decodes back equal, that a document holding only the required fields decodes with reconnectable
 * false and relays null, and that SerializerHolder returns the same serializer instance on each
 * call.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class ConnectionConfigSerializationTest {
  @Test
  fun `a connection config survives a JSON round trip and its optional fields default`() {
    val config = ConnectionConfig(
      projectName = "demo",
      projectId = "p-1",
      role = ConnectionRole("guest"),
      source = Build("source"),
      target = Build("target", "file:///tmp/target"),
      relays = listOf(Build("relay")),
      capabilities = setOf(Capability("ports")),
      properties = mapOf("k" to "v"),
    )

    val text = Json.encodeToString(ConnectionConfig.serializer(), config)
    // assertEquals uses ConnectionConfig's equals, so every field set above, with its list, set
    // and map, must come back equal.
    assertEquals(config, Json.decodeFromString(ConnectionConfig.serializer(), text))

    val minimal = Json.decodeFromString(
      ConnectionConfig.serializer(),
      """{"projectName":"demo","projectId":"p-1","role":"host","source":{"id":"s"},"target":{"id":"t"}}""",
    )
    assertEquals(false, minimal.reconnectable)
    assertEquals(null, minimal.relays)
  }

  @Test
  fun `the serializer holder hands out one cached serializer`() {
    assertSame(SerializerHolder.serializer(), SerializerHolder.serializer())
  }
}
