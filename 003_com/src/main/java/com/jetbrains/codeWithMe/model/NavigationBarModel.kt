package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ActionTimestampSetModel
import com.jetbrains.rd.ide.model.ProtocolModel

/** One element of the host's navigation bar: its node id there (negative when the host has none) and its text. */
class NavBarElementModel(val nodeId: Int, val text: String)

/** The navigation bar part of a session's protocol: the client asks the host for the bar's elements. */
class NavigationBarModel {
  /** The elements from the leaf of the current context up to the root. */
  val getNavBarElements: RdCall<ActionTimestampSetModel, List<NavBarElementModel>> = RdCall()

  /** The children of the element with that node id. */
  val getChildren: RdCall<Int, List<NavBarElementModel>> = RdCall()
}

/** The navigation bar model of this protocol model, made on first use. */
val ProtocolModel.navigationBarModel: NavigationBarModel
  get() = getOrCreateExtension("NavigationBarModel") { NavigationBarModel() }
