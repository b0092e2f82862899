package com.jetbrains.thinclient.sshAgentProxy

/** How long an access the user allowed in the dialog holds: for the request asked about, or for the whole session. */
enum class ProvideAccessType {
  AllowForThisRequest,
  AllowForSession,
}
