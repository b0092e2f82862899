/*
 * Shows a collection by its size: len:3, cap:8 for a slice, and only len:3 for anything else.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.protocol.DlvApi

class DlvDefaultSliceOrArrayPresentation(variable: DlvApi.Variable, type: String?) :
  DlvRegularValuePresentation("len:" + variable.len + if (variable.isSlice()) ", cap:" + variable.cap else "", type)
