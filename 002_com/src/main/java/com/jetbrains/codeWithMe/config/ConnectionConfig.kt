/*
 * Holds one connection's settings as an immutable value that kotlinx.serialization can encode and
 * decode.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Decoded input must supply projectName, projectId, role, source and target, which have no
 * defaults; any other missing field takes its default.
 */
@Serializable
public data class ConnectionConfig(
  val projectName: String,

  val projectId: String,

  val role: ConnectionRole,

  val sessionId: String? = null,

  val token: String? = null,

  val source: Build,

  val target: Build,

  val reconnectable: Boolean = false,

  val relays: List<Build>? = null,

  val fallback: Build? = null,

  val credentials: Credentials? = null,

  val capabilities: Set<Capability>? = null,

  val enabled: Boolean? = null,

  val label: String? = null,

  val properties: Map<String, String>? = null,

  val description: String? = null,

  val temporary: Boolean? = null
)
