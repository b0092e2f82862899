package com.intellij.platform.split.lang

import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow

/** The backend's side of language substitution: the frontend follows the languages files are read in. */
interface LanguageSubstitutionRemoteApi {
  suspend fun getFileLanguageUpdates(projectId: ProjectId): Flow<FileLanguageUpdate>
}
