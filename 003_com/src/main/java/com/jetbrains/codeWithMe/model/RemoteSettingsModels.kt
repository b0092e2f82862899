package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** The host's settings pages shown in this client's settings dialog: the models of the pages opened, by page id. */
class RemoteSettingsSession {
  val configurablesModels: ViewableMap<String, ConfigurableModel> = ViewableMap()
}

/** A settings page of the host as the client lists it. */
class ConfigurableInfo(
  val id: String,
  val displayName: String,
  val className: String,
  val parentId: String? = null,
  val description: String? = null,
  val children: List<ConfigurableChild>? = null,
  val weight: Int = 0,
  val projectId: RdProjectId? = null,
  val isTopComponentProvider: Boolean = false,
)

/** A child page of a page, linked from the parent's default content. */
class ConfigurableChild(val id: String, val displayName: String)

/**
 * One opened page: the client asks for its content and top component, and whether it is modified; the host
 * answers and carries out apply and reset.
 */
class ConfigurableModel(val id: String) {
  val isModified: Property<Boolean> = Property(false)
  val contentComponent: Property<ConfigurableComponent?> = Property(null)
  val topComponentModel: Property<TopComponentModel?> = Property(null)
  val checkIsModified: Signal<Unit> = Signal()
  val apply: Signal<Unit> = Signal()
  val reset: Signal<Unit> = Signal()
}

/** The content of a page, set by the host when it is ready. */
class ConfigurableComponent {
  val content: OptProperty<ConfigurableComponentContent> = OptProperty()
}

sealed class ConfigurableComponentContent

/** A page whose content is a control of the remote UI model. */
class BeControlConfigurableComponentContent(val beControl: BeControl) : ConfigurableComponentContent()

/** A page with no content of its own: the client shows links to its children. */
class EmptyConfigurableComponentContent : ConfigurableComponentContent()

/** The component a page shows at the top of the settings dialog, and what it changes there. */
class TopComponentModel {
  val topComponent: OptProperty<BeControl> = OptProperty()
  val topComponentControllerModel: OptProperty<TopComponentControllerModel> = OptProperty()
}

/** What a page changes in the dialog's top area: its left component, the progress and the project it shows. */
class TopComponentControllerModel {
  val topLeftComponent: Property<BeControl?> = Property(null)
  val showProgress: Signal<Boolean> = Signal()
  val showProject: Signal<Boolean> = Signal()
}
