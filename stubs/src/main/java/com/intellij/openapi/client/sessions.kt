// Stand-in for the host platform: only what this project calls.
@file:JvmName("ClientSessionsKt")
package com.intellij.openapi.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project

/** The project's sessions of that kind. */
fun Project.sessions(kind: ClientKind): List<ClientProjectSession> = ClientSessionsManager.getProjectSessions(this, kind)

/** The application's sessions of that kind. */
fun Application.sessions(kind: ClientKind): List<ClientAppSession> = ClientSessionsManager.getAppSessions(kind)
