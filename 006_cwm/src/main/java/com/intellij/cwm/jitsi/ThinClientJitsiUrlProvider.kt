/*
 * Supplies the Jitsi URL from the gateway's telephony settings and holds a nullable, statically
 * shared array of connection bindings.
 */
package com.intellij.cwm.jitsi

import com.intellij.cwm.connection.ui.ConnectionBinding
import com.intellij.cwm.frontend.telephony.JitsiUrlProvider
import com.jetbrains.thinclient.gateway.Gateway

class ThinClientJitsiUrlProvider : JitsiUrlProvider {

  /**
   * Reads the settings on each call, so nothing is cached here.
   */
  override fun getJitsiUrl(): String? = Gateway.instance.telephonySettings().jitsiUrl()

  companion object {
      // Exposes the property's getter and setter as static methods to Java callers.
      @JvmStatic
      var bindings:Array<ConnectionBinding?>?=null

      init{
        // Replaced with a fresh three-slot array only when already set
        if(bindings != null) bindings = arrayOfNulls  (3)


      }
  }
}
