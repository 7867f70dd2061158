/*
 * Robolectric tests of MainApplication and MainActivity: crash reports in last-crash.txt under the
 * app's files directory, the recovery screen after a startup crash, back presses and configuration
 * changes. The tests share that file and the static fields of the stubbed React Native and Expo
 * objects, so each test sets what it reads. Robolectric has already run the application's onCreate
 * once, so a test that plants a report runs onCreate again and only then launches the activity.
 * The screen is judged by walking the content view tree and reading the module name of its root.
 */
package `fun`.soldera.app

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.facebook.react.ReactRootView
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.splashscreen.SplashScreenManager

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val report = File(app.filesDir, "last-crash.txt")

  /**
   * setup() drives the activity through create, start, resume and visible, so its content view
   * exists on return.
   */
  private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

  /** The next start of the app, with the report that the previous one left. */
  private fun startAfter(previousReport: String): ActivityController<MainActivity> {
    // The report has to exist before onCreate runs again, since that is where the app takes it up;
    // launching alone does not rerun the application's onCreate.
    report.writeText(previousReport)
    app.onCreate()
    return launch()
  }

  /**
   * Pre-order walk: each view comes before its children, so index 0 is the root passed in.
   */
  private fun views(view: View): List<View> =
      listOf(view) +
          if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
          else emptyList()

  /**
   * The first child of the content frame is the view the activity set; !! fails the test if the
   * frame is missing.
   */
  private fun screen(activity: Activity) =
      views(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

  private fun texts(activity: Activity) =
      screen(activity).filterIsInstance<TextView>().map { it.text.toString() }

  private fun shows(name: String, activity: Activity) =
      assertEquals(name, (screen(activity)[0] as ReactRootView).moduleName)

  /** The reactHost is made when the delegate first starts a component. */
  private fun mainStarted() =
      (MainApplication::class.java.getDeclaredField("reactHost\$delegate")
          .apply { isAccessible = true }.get(app) as Lazy<*>).isInitialized()

  @Test
  fun startShowsMain() {
    shows("main", launch().get())
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    assertSame(app, ApplicationLifecycleDispatcher.createdApplication)
  }

  @Test
  fun uncaughtExceptionIsReportedThenHandedOn() {
    var handedOn: Pair<Thread, Throwable>? = null
    // Set before onCreate, so the handler the app installs there finds this one as the previous
    // handler and hands the error on to it.
    Thread.setDefaultUncaughtExceptionHandler { thread, error -> handedOn = thread to error }
    app.onCreate()
    val error = IllegalStateException("boom")
    // join waits until the handler has written the report before it is read.
    val thread = Thread({ throw error }, "worker").apply { start(); join() }

    val lines = report.readLines()
    assertTrue(lines[0].startsWith("uptime_ms="))
    assertEquals("build=4", lines[1])
    assertTrue("thread=worker" in lines)
    assertTrue(lines.any { "IllegalStateException: boom" in it })
    assertEquals(thread to error, handedOn)

    // Calls the installed handler directly with a 30,000-character message: the whole report is
    // cut to 24,000 characters, then a newline and a one-character ellipsis, 24,002 in all.
    Thread.getDefaultUncaughtExceptionHandler()!!
        .uncaughtException(thread, IllegalStateException("x".repeat(30_000)))
    val long = report.readText()
    assertEquals(24_002, long.length)
    assertTrue(long.endsWith("x\n…"))
  }

  @Test
  fun startupCrashShowsRecoveryScreenInsteadOfMain() {
    // An uptime of 1000 ms counts as a crash during startup, so the report text and the restart
    // button replace main.
    val activity = startAfter("uptime_ms=1000\nbuild=4\n\ntrace").get()
    assertTrue("uptime_ms=1000\nbuild=4\n\ntrace" in texts(activity))
    assertTrue("Запустить снова" in texts(activity))
    // The stub delegate reads reactHost only to start a component, so false here means main never
    // began.
    assertFalse(mainStarted())
    assertFalse(SplashScreenManager.showing)
  }

  @Test
  fun laterOrUnreadableCrashStartsMainAndKeepsReport() {
    // 25000 ms falls outside the startup window and "soon" cannot be parsed; either way main
    // starts and the file stays.
    for (previous in listOf("uptime_ms=25000\nbuild=4\n", "uptime_ms=soon\nbuild=4\n")) {
      shows("main", startAfter(previous).get())
      assertTrue(report.exists())
    }
  }

  @Test
  fun restartDeletesReportAndStartsMain() {
    val controller = startAfter("uptime_ms=1000\nbuild=4\n")
    // single() also fails the test unless the recovery screen has exactly one button.
    screen(controller.get()).filterIsInstance<Button>().single().performClick()
    assertFalse(report.exists())
    assertNull(CrashGuard.safeModeReport)
    // The switch back to main waits on posted main-looper tasks, so the screen is checked only
    // after idling.
    shadowOf(Looper.getMainLooper()).idle()
    shows("main", controller.get())
  }

  @Test
  fun backOnTaskRoot() {
    // At SDK 30 back on the task root moves the task back and keeps the activity; at 35 the
    // activity finishes.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
    val old = launch().get()
    old.onBackPressed()
    assertTrue(shadowOf(old).isTaskMovedToBack)
    assertFalse(old.isFinishing)
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    val new = launch().get()
    new.onBackPressed()
    assertTrue(new.isFinishing)
  }

  @Test
  fun configurationChangeReachesExpo() {
    // A fresh copy, so assertSame proves the app hands this very object to Expo.
    val config = Configuration(app.resources.configuration).apply { fontScale = 2f }
    app.onConfigurationChanged(config)
    assertSame(config, ApplicationLifecycleDispatcher.configuration)
  }
}
