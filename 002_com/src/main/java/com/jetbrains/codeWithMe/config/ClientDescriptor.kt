/*
 * A serializable data class describing a client's builds, download URLs, bundles, launch
 * credentials and capability set.
 */
package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * With default decoding settings, every property without a default must be present, so jreUrl and
 * compatibleJreId stay required despite being nullable; the two ERROR-deprecated ids cannot be
 * referenced in code but are still serialized.
 */
@Serializable
public data class ClientDescriptor(
  val productCode: String,
  val buildNumber: String,
  val clientBuild: Build? = null,
  val jreBuild: Build? = null,
  val clientUrl: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val compatibleClientId: String,
  val jreUrl: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val compatibleJreId: String?,
  val clientDistribution: Distribution? = null,
  val bundles: List<Build>,
  val extraBuild: Build? = null,
  val launchConfig: Credentials? = null,
  val features: Set<Capability>,
  val agentId: String? = null,
  val agentUrl: String? = null,
  val ideBuild: Build? = null,
)
