package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUnattendedHostSession
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap

/** The users of the project's collaboration session: who is there, who follows whom, whom this user follows. */
abstract class UserManager(val project: Project) : Disposable {
  private val serviceLifetimeDefinition = LifetimeDefinition()

  /** Lives as long as the service. */
  protected val serviceLifetime: Lifetime
    get() = serviceLifetimeDefinition

  private val myConnectableUsers = ViewableMap<RdUserId, ConnectableUser>()

  /** Every registered user with whether it is connected. */
  val connectableUsers: IViewableMap<RdUserId, ConnectableUser>
    get() = myConnectableUsers

  protected val followersList = ViewableList<RdUserModel>()

  /** The users following this one. */
  val followers: IViewableList<RdUserModel>
    get() = followersList

  protected val leadProperty = Property<RdUserModel?>(null)

  /** The user this one follows. */
  val lead: IPropertyView<RdUserModel?>
    get() = leadProperty

  /** The lead before the latest change of following. */
  protected var recentLead: Property<RdUserModel?> = Property(null)

  /** This side's own user once registered. */
  val me = Property<RdUserModel?>(null)

  protected val sessionEnabledProperty = Property(false)

  val sessionEnabled: IPropertyView<Boolean>
    get() = sessionEnabledProperty

  /** Registers [user] while [lifetime] lives; the user of the current client becomes [me]. */
  protected fun registerUser(lifetime: Lifetime, user: RdUserModel) {
    myConnectableUsers[user.userId] = ConnectableUser(user, Property(false))
    val isMe = user.userId.clientIdValue == ClientId.current.value
    if (isMe) me.value = user
    lifetime.onTermination {
      myConnectableUsers.remove(user.userId)
      if (isMe && me.value == user) me.value = null
    }
  }

  /** Shows where [user] is. */
  abstract fun jumpTo(user: RdUserModel)

  abstract fun getUserProperties(user: RdUserModel): RdUserProperties?

  /** The actions offered for [user] in the list of users. */
  open fun createUserActions(user: RdUserModel): List<AnAction> = listOf(
    object : AnAction(CodeWithMeCommonBundle.message("action.jump.to.user.text", user.name)) {
      override fun actionPerformed(e: AnActionEvent) = jumpTo(user)
    }
  )

  /** An action that asks the host of [session] to remove [user]. */
  protected fun createKickAction(session: RdUnattendedHostSession, user: RdUserModel): AnAction =
    object : AnAction(CodeWithMeCommonBundle.message("action.kick.user.text", user.name)) {
      override fun actionPerformed(e: AnActionEvent) = session.kickUser.fire(user.userId)
    }

  override fun dispose() {
    serviceLifetimeDefinition.terminate()
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): UserManager = project.service()
  }
}
