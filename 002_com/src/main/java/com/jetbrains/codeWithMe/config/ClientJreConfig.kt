package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * Configuration for client and JRE artifacts.
 */
@Serializable
data class ClientJreConfig(
  /**
   * Product Code for Client
   */
  val productCode: String,
  /**
   * Client Build Number
   */
  val buildNumber: String,

  /**
   * URL used to download client artifact for current user.
   */
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val clientUrl: String,

  /**
   * Hint for used client artifact.
   */
  val clientHint: String?,

  /**
   * URL used to download JRE artifact for current user.
   */
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val jreUrl: String?,

  //region ShortenData
  val components: Set<Capability>,

  /**
   * Arbitrary list of artifacts, neither client nor jre.
   */
  val artifacts: List<ArtifactInfo>? = null,

  val launcherHint: String? = null,

  /**
   * Extra options.
   */
  val extraOptions: String? = null,
  //endregion

  )
