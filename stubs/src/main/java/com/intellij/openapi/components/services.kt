// Stand-in for the host platform: only what this project calls.
@file:JvmName("ServicesKt")
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T {
  val cls = T::class.java
  return ApplicationManager.getApplication().getService(cls) ?: throw IllegalStateException("Cannot find service ${cls.name}")
}

inline fun <reified T : Any> serviceOrNull(): T? = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> serviceIfCreated(): T? = ApplicationManager.getApplication().getServiceIfCreated(T::class.java)

inline fun <reified T : Any> ComponentManager.service(): T {
  val cls = T::class.java
  return getService(cls) ?: throw IllegalStateException("Cannot find service ${cls.name}")
}

inline fun <reified T : Any> ComponentManager.serviceOrNull(): T? = getService(T::class.java)

inline fun <reified T : Any> ComponentManager.serviceIfCreated(): T? = getServiceIfCreated(T::class.java)

/**
 * Gets the service at once here, where the platform's version suspends until the service is ready.
 */
suspend inline fun <reified T : Any> serviceAsync(): T = service<T>()

suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = service<T>()
