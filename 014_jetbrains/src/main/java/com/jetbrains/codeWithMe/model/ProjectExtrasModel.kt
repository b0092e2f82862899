package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.ProtocolModel
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap

/** The project extras part of a session's protocol: the guest lists the files it shows, the host tells the language each is parsed with. */
class ProjectExtrasModel {
  val requestedFiles: ViewableList<String> = ViewableList()
  val fileLanguages: ViewableMap<String, String> = ViewableMap()
}

/** The project extras model of this protocol model, made on first use. */
val ProtocolModel.projectExtrasModel: ProjectExtrasModel
  get() = getOrCreateExtension("ProjectExtrasModel") { ProjectExtrasModel() }
