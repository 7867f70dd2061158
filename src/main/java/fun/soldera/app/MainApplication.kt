/*
 * Sets up the app process: it installs the crash handler, sets the React Native release level,
 * loads React Native and forwards lifecycle events to Expo modules. reactHost is built lazily from
 * the autolinked package list.
 */
package `fun`.soldera.app

import android.app.Application
import android.content.res.Configuration

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory.getDefaultReactHost

class MainApplication : Application(), ReactApplication {

  override val reactHost: ReactHost by
      lazy {
        getDefaultReactHost(
            context = applicationContext,
            packageList =
                PackageList(this).packages)
      }

  override fun onCreate() {
    super.onCreate()
    // This runs before React Native loads, so crashes during loading are recorded and
    // safeModeReport is set before MainActivity reads it.
    CrashGuard.install(this)
    DefaultNewArchitectureEntryPoint.releaseLevel =
        try {
          // "stable" becomes "STABLE"; an unknown name would throw, and the fallback is STABLE.
          ReleaseLevel.valueOf("stable".uppercase())
        } catch (e: IllegalArgumentException) {
          ReleaseLevel.STABLE
        }
    loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
