// Stand-in for the host platform: only what this project calls.
@file:JvmName("JbaModelConversionsKt")
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.JbaAgreementAcceptanceResult
import com.jetbrains.rd.ide.model.JbaLicenseListResult
import com.jetbrains.rd.ide.model.JbaLoginMode
import com.jetbrains.rd.ide.model.JbaLoginResult
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel

fun JbaUserModel.fromModel(): JBAccountInfoService.JBAData = JBAccountInfoService.JBAData(id, loginName, email, presentableName)

fun JbaServiceConfigurationModel.fromModel(): JBAccountInfoService.JbaServiceConfiguration =
  JBAccountInfoService.JbaServiceConfiguration(accountUrl)

fun JbaLoginResult.fromModel(): JBAccountInfoService.LoginResult = JBAccountInfoService.LoginResult(user?.fromModel(), errorMessage)

fun JbaLicenseListResult.fromModel(): JBAccountInfoService.LicenseListResult =
  JBAccountInfoService.LicenseListResult(licenseIds, errorMessage)

fun JbaAgreementAcceptanceResult.fromModel(): JBAccountInfoService.AgreementAcceptanceResult =
  JBAccountInfoService.AgreementAcceptanceResult(recorded, errorMessage)

fun JBAccountInfoService.LoginMode.toModel(): JbaLoginMode = JbaLoginMode.valueOf(name)
