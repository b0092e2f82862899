package com.intellij.cwm.plugin.common.connection

/** Why a guest is disconnected: the exit code it is told and a message to show. */
data class GuestTerminationReasonsData(val exitCode: Int, val message: String?)
