// Stand-in for React Native's entry point: its native libraries cannot load on the JVM.
package com.facebook.react

import android.content.Context

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(context: Context) {}
}
