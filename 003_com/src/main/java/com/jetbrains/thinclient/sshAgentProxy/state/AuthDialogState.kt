package com.jetbrains.thinclient.sshAgentProxy.state

import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType

/** What the user chose in the SSH agent access dialog; the next dialog starts from it. */
class AuthDialogState(
  var connectionParams: ConnectionParams = ConnectionParams(),
  var accessType: ProvideAccessType = ProvideAccessType.AllowForThisRequest,
)
