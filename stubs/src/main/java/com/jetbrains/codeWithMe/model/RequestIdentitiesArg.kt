// Stand-in for the host platform: only what this project calls.
package com.jetbrains.codeWithMe.model

/** A request for the keys of the guest's SSH agent, made for [requesterProcess]. */
data class RequestIdentitiesArg(val requesterProcess: SshRequesterProcessInfo)
