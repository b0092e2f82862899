/*
 * Singleton entity source that workspace entities can carry to mark their origin.
 */
package com.selradex.vgo.project.workspaceModel

import com.intellij.platform.workspace.storage.EntitySource

object GoLandEntitySource : EntitySource
