// Stand-in for React Native's new-architecture settings.
package com.facebook.react.defaults

import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  /**
   * Fixed true; React Native's is set by its load call.
   */
  val fabricEnabled = true
  lateinit var releaseLevel: ReleaseLevel
}
