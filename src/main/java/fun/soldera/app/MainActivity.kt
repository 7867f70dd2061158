package `fun`.soldera.app

import android.os.Build
import android.os.Bundle

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Registers the Expo splash screen before super.onCreate().
    SplashScreenManager.registerOnActivity(this)
    // Passing null skips restoring the saved instance state.
    super.onCreate(null)
    // This runs after super.onCreate() so the recovery view is the last content view set.
    CrashGuard.showSafeModeIfNeeded(this)
  }

  override fun getMainComponentName(): String = "main"

  /**
   * Returns the Expo-wrapped React Native delegate, which does not start the
   * JS component while the safe-mode screen is active.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled) {
              // The safe-mode screen is not part of the JS component tree, so
              // React Native must not start "main" in that activity.
              override fun getMainComponentName(): String? =
                  if (CrashGuard.safeModeReport != null) null else super.getMainComponentName()
            })

  override fun invokeDefaultOnBackPressed() {
    // Up to API 30, Back on the task root sends the task to the background instead of finishing
    // it. When moveTaskToBack() fails, default handling runs. Newer versions use the default
    // handling.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      return
    }
    super.invokeDefaultOnBackPressed()
  }
}
