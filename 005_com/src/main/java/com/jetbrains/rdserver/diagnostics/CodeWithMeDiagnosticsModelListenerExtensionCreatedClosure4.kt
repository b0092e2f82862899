/*
 * Serves fingerprint requests as a suspend function of a lifetime and Unit, returning
 * getFingerprints() and ignoring both arguments.
 */
package com.jetbrains.rdserver.diagnostics

import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.rd.util.lifetime.Lifetime

// Answers a fingerprints request with the backend's fingerprints
internal class CodeWithMeDiagnosticsModelListenerExtensionCreatedClosure4 : suspend (Lifetime, Unit) -> FingerprintsData {
  override suspend fun invoke(lifetime: Lifetime, unit: Unit): FingerprintsData {
    return getFingerprints()
  }
}
