package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ProtocolModel

/** The diagnostics part of a session's protocol: the client asks the host for its session fingerprints. */
class CodeWithMeDiagnosticsModel {
  val getFingerprints: RdCall<Unit, FingerprintsData> = RdCall()
}

/** The diagnostics model of this protocol model, made on first use. */
val ProtocolModel.codeWithMeDiagnosticsModel: CodeWithMeDiagnosticsModel
  get() = getOrCreateExtension("CodeWithMeDiagnosticsModel") { CodeWithMeDiagnosticsModel() }
