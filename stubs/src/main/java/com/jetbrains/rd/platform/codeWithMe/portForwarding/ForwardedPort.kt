// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

/** A port forwarded between the host and a guest (Kotlin, as the project implements it with properties). */
interface ForwardedPort {
  val targetPortNumber: Int
  val counterpartPortNumber: Int?
  val configuration: PortConfiguration
  val labels: Set<String>
  val presentation: PortPresentation
}
