// Stand-in for the host platform: only what this project calls.
@file:JvmName("ClientServicesKt")
package com.intellij.openapi.components

import com.intellij.openapi.client.ClientSession
import java.util.WeakHashMap

private val clientServices = WeakHashMap<ClientSession, MutableMap<Class<*>, Any>>()

/** The per-client service of [serviceClass] for this session, created once (its constructor takes the session, or nothing). */
fun <T : Any> ClientSession.getService(serviceClass: Class<T>): T {
  val services = synchronized(clientServices) { clientServices.getOrPut(this) { HashMap() } }
  synchronized(services) {
    @Suppress("UNCHECKED_CAST")
    return services.getOrPut(serviceClass) {
      val withSession = serviceClass.declaredConstructors.firstOrNull {
        it.parameterCount == 1 && it.parameterTypes[0].isInstance(this)
      }
      val constructor = withSession ?: serviceClass.getDeclaredConstructor()
      constructor.isAccessible = true
      if (withSession != null) constructor.newInstance(this) else constructor.newInstance()
    } as T
  }
}

inline fun <reified T : Any> ClientSession.service(): T = getService(T::class.java)
