// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.codeVision.settings

/** Names a group of code vision entries on the settings page; registered under com.intellij.config.codeVisionGroupSettingProvider. */
interface CodeVisionGroupSettingProvider {
  val groupId: String
  val groupName: String
  val description: String
}
