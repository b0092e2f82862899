// Stand-in for the host platform: only what this project calls.
@file:JvmName("PortConfigurationsKt")
package com.jetbrains.rd.platform.codeWithMe.portForwarding

fun PortConfiguration.isGlobalForwardedPort(): Boolean = this is PortConfiguration.TcpForwarding

fun PortConfiguration.isPerClientDirectForwardedPort(): Boolean =
  this is PortConfiguration.PerClientTcpForwarding && direction == PortDirectionType.DIRECT

fun PortConfiguration.isPerClientReversedForwardedPort(): Boolean =
  this is PortConfiguration.PerClientTcpForwarding && direction == PortDirectionType.REVERSED

fun PortConfiguration.isExposedPort(): Boolean = this is PortConfiguration.UrlExposure
