package com.selradex.execution.target

import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.execution.target.value.TargetValue

/**
 * Prepares a Go command line for the machine it runs on: a local path is uploaded into the target and
 * its value there is handed back. On this machine (the local target) a path stays as it is.
 */
class GoCommandLineSetup {
  fun requestUploadIntoTarget(localPath: String): TargetValue<String> = requestUploadIntoTarget(null, localPath)

  fun requestUploadIntoTarget(volumeDescriptor: LanguageRuntimeType.VolumeDescriptor?, localPath: String): TargetValue<String> =
    TargetValue.fixed(localPath)
}
