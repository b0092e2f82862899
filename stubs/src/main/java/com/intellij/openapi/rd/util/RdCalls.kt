// Stand-in for the host platform: only what this project calls.
@file:JvmName("RdCallsKt")
package com.intellij.openapi.rd.util

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.lifetime.Lifetime

/** Answers the call with [handler]; here the current client never changes, so there is no client id to carry over. */
fun <TReq, TRes> RdCall<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) {
  set { request -> handler(Lifetime.Eternal, request) }
}
