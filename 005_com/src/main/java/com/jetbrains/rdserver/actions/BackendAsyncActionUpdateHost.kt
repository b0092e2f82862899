/*
 * Walks the cached results of a suspending action update session and turns them into remote
 * models: per-action presentations, groups paired with their child models, and inline-action
 * groups attached to presented actions. Separators, empty actions, CompositeIdWrapperGroup
 * instances and frontend-only actions are skipped. Every remaining action gets an id from the
 * backend id provider, then its merge id, then a dynamically created id. Groups that got children
 * but no cached presentation are handled concurrently after the walk. When a target group is
 * given, the output is checked against it and mismatches are logged as errors.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

private val LOG = logger<BackendAsyncActionHost>()

private val CompositeIdWrapperGroupKey = Key.create<List<AnAction>>("CompositeIdWrapperGroup")

/**
 * Traverses [updateSession] caches and returns 3 lists:
 * * list with updated [ActionIdAndPresentationModel]
 * * list with action groups and their children
 * * list with inline actions of the presented actions
 */
internal suspend fun dumpUpdateSessionCaches(
  updateSession: SuspendingUpdateSession,
  session: ClientAppSession,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  targetGroup: ActionGroup?,
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
  // Fetched before the walk because it is the last fallback id source inside the visitor.
  val dynamicActionsIdHolder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)
  // Ids that received a cached presentation, so the later pass can find groups that lack one.
  val presentationIds = hashSetOf<String>()
  // Filled only for actions seen under the children key; checkResultForTargetGroup treats a
  // missing id as a group that produced no children.
  val idAndActionMap = hashMapOf<String, AnAction>()
  val presentations = arrayListOf<ActionIdAndPresentationModel>()
  val defaultInvokeGroups = arrayListOf<GroupIdAndChildrenModel>()
  val alwaysInvokeInlineGroups = arrayListOf<GroupIdAndChildrenModel>()
  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action, key, value ->
    if (action is Separator || action is EmptyAction) {
      return@visitCaches
    }
    // Wrappers produce no model of their own; the target check reads the wrapper's id and members
    // instead.
    if (action is CompositeIdWrapperGroup) {
      return@visitCaches
    }
    val remoteBehavior = (action as? ActionRemoteBehaviorSpecification)?.behavior
    if (remoteBehavior == ActionRemoteBehavior.FrontendOnly) {
      return@visitCaches
    }

    // The first non-null source wins, so a provider id overrides a merge id even when both exist.
    val actionId = BackendActionIdProvider.getId(action, session) ?: (action as? ActionWithMergeId)?.mergeId ?: dynamicActionsIdHolder.getOrCreateId(action)

    when (key) {
      PROP_KEY_FOR_PRESENTATION -> {
        val presentation: Presentation = value as Presentation
        presentations.add(ActionIdAndPresentationModel(actionId, toModel(presentation, action)))
        presentationIds.add(actionId)
        @Suppress("DEPRECATION")
        val childrenActions = presentation.getClientProperty(ActionUtil.INLINE_ACTIONS) as List<AnAction>? ?: return@visitCaches
        alwaysInvokeInlineGroups.add(GroupIdAndChildrenModel(actionId, childrenActions.mapNotNull { converter.createModel(it, options) }))
      }
      PROP_KEY_FOR_CAN_BE_PERFORMED -> {
        @Suppress("UNCHECKED_CAST")
        defaultInvokeGroups.add(GroupIdAndChildrenModel(actionId,
                                                        (value as List<AnAction>).mapNotNull {
                                                          // Frontend-only children are removed with the same
                                                          // rule applied to top-level actions.
                                                          val remoteBehaviorInner = (it as? ActionRemoteBehaviorSpecification)?.behavior
                                                          if (remoteBehaviorInner == ActionRemoteBehavior.FrontendOnly) {
                                                            null
                                                          }
                                                          else converter.createModel(it, options)
                                                        }))
        // Keep mode to build back in [checkResultForTargetGroup]
        idAndActionMap[actionId] = action
      }
    }
  }
  // Compute presentations for the groups that got no cached presentation
  coroutineScope {
    // For example, if groups A and B both have children but only A has a cached presentation, only
    // B gets an async task; its result is appended after all cached presentations.
    defaultInvokeGroups.filter { g -> g.id !in presentationIds }
      .map { g ->
        async(block = BackendAsyncActionUpdateHostDumpUpdateSessionCachesClosure3x2x1(idAndActionMap, g, updateSession))
      }.awaitAll().toCollection(presentations)
  }
  // Diagnostic code to log errors if we don't produce desired action
  if (targetGroup != null) {
    checkResultForTargetGroup(targetGroup, session, presentations, defaultInvokeGroups, idAndActionMap)
  }
  return Triple(presentations, defaultInvokeGroups, alwaysInvokeInlineGroups)
}

private fun checkResultForTargetGroup(
  targetGroup: ActionGroup,
  session: ClientAppSession,
  presentations: List<ActionIdAndPresentationModel>,
  defaultInvokeGroups: List<GroupIdAndChildrenModel>,
  idAndActionMap: HashMap<String, AnAction>,
) {
  // Both lists empty means the session yielded nothing at all for the target.
  val isTargetGroupDefaultInvoke = presentations.isEmpty() && defaultInvokeGroups.isEmpty()
  if (isTargetGroupDefaultInvoke) {
    // A wrapper's own id is preferred over the provider id of the wrapper object.
    val compositeIdWrapperGroupId = (targetGroup as? CompositeIdWrapperGroup)?.id
    val targetGroupId = compositeIdWrapperGroupId ?: BackendActionIdProvider.getId(targetGroup, session)
    val actionFqn = targetGroup::class.java.name
    LOG.error("Action of $actionFqn class in $targetGroupId")
  }
  else {
    val compositeIdWrapperGroup = targetGroup as? CompositeIdWrapperGroup
    // For a wrapper, each member that is an action group is checked; otherwise only the target
    // itself.
    val allGroups = (compositeIdWrapperGroup?.actions ?: listOf(targetGroup)).asSequence().filterIsInstance<ActionGroup>()
    val defaultInvokeIgnoredActionIds = allGroups.mapNotNull { action ->
      val actionId = BackendActionIdProvider.getId(action, session)
      // Keeps the id only when the group never appeared under the children key; a null id also
      // yields null here and is dropped.
      return@mapNotNull actionId.takeIf { idAndActionMap[actionId] == null }
    }.joinToString(separator = ", ")
    // An empty joined string means every checked group was found.
    if (defaultInvokeIgnoredActionIds.isNotEmpty()) {
      LOG.error("Action groups $defaultInvokeIgnoredActionIds")
    }
  }
}
