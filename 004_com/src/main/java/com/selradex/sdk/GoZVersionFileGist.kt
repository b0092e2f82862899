/*
 * Caches, for each virtual file, the result of GoSdkUtil.parseGoVersion on the file's text, using
 * IntelliJ gist storage so the file is read and parsed only when no current value is stored. One
 * application-level service instance holds the gist, and callers reach it through getInstance.
 */
package com.selradex.sdk

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.readText
import com.intellij.util.gist.GistCalculator
import com.intellij.util.gist.GistManager
import com.intellij.util.gist.VirtualFileGist
import com.intellij.util.io.EnumeratorStringDescriptor

import java.io.IOException

@Service(Service.Level.APP)
class GoZVersionFileGist {

  /**
   * Raising the version number 2 discards all stored values, and EnumeratorStringDescriptor
   * persists each string.
   */
  val gist: VirtualFileGist<String> = GistManager.getInstance()
    .newVirtualFileGist("GO_ZVERSION",
                        2,
                        EnumeratorStringDescriptor.INSTANCE,
                        GistCalculator<String> { _, file ->
                          try {
                            return@GistCalculator GoSdkUtil.parseGoVersion(file.readText())
                          }
                          catch (e: IOException) {
                            // An IOException while reading is logged only at debug level and
                            // stores null for that file.
                            LOG.debug("Cannot retrieve go version from zVersion file: " + file.path, e)
                            return@GistCalculator null
                          }
                        })

  companion object {
    internal val LOG = Logger.getInstance(GoZVersionFileGist::class.java)

    @JvmStatic
    fun getInstance(): GoZVersionFileGist {
      return service()
    }
  }
}
