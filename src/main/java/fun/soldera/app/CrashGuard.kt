package `fun`.soldera.app

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import expo.modules.splashscreen.SplashScreenManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes a report of every uncaught crash synchronously to a file. If the
 * previous launch crashed shortly after start, the report is shown as a
 * readable in-app screen instead of the React Native UI.
 */
object CrashGuard {
  private const val FILE_NAME = "last-crash.txt"
  private const val MAX_CHARS = 24_000
  private const val STARTUP_WINDOW_MS = 20_000L
  private const val TAG = "SoldeRaCrashGuard"

  @Volatile
  @JvmStatic
  var safeModeReport: String? = null
    private set

  private var startedAt = 0L

  @JvmStatic
  fun install(context: Context) {
    // Uptime in each report is measured from this point, so install() belongs early in
    // Application.onCreate().
    startedAt = System.currentTimeMillis()
    val appContext = context.applicationContext
    // This reads the previous launch's report before the new handler exists, so this launch can
    // only overwrite it later.
    safeModeReport = readStartupCrash(appContext)
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    // Writing finishes before the previous handler runs, since that handler usually ends the
    // process.
    Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
      try {
        write(appContext, thread, throwable)
      } catch (writeError: Throwable) {
        Log.e(TAG, "could not write the crash report", writeError)
      }
      previous?.uncaughtException(thread, throwable)
    }
  }

  @JvmStatic
  fun clear(context: Context) {
    reportFile(context).delete()
  }

  /**
   * Called after super.onCreate(): shows a native recovery screen when the
   * previous launch crashed shortly after start.
   */
  @JvmStatic
  fun showSafeModeIfNeeded(activity: Activity) {
    if (safeModeReport == null) return
    activity.setContentView(buildView(activity))
    SplashScreenManager.hide()
  }

  @JvmStatic
  fun buildView(activity: Activity): View {
    val density = activity.resources.displayMetrics.density
    val pad = (20 * density).toInt()
    val root = LinearLayout(activity).apply {
      orientation = LinearLayout.VERTICAL
      setBackgroundColor(Color.parseColor("#F5F2EB"))
      setPadding(pad, pad * 2, pad, pad)
    }
    root.addView(TextView(activity).apply {
      text = "SoldeRa не смог запуститься"
      setTextColor(Color.parseColor("#191816"))
      textSize = 22f
      setTypeface(typeface, Typeface.BOLD)
    })
    root.addView(TextView(activity).apply {
      text =
        "Приложение упало при прошлом запуске. Сделайте скриншот отчёта ниже " +
          "и отправьте его в поддержку, затем нажмите «Запустить снова»."
      setTextColor(Color.parseColor("#6F6A61"))
      textSize = 14f
      setPadding(0, pad / 2, 0, pad / 2)
    })
    root.addView(Button(activity).apply {
      text = "Запустить снова"
      setOnClickListener {
        // Deleting the file and clearing the report before recreate() lets the recreated activity
        // start React Native normally.
        clear(activity)
        safeModeReport = null
        activity.recreate()
      }
    })
    root.addView(TextView(activity).apply {
      text = safeModeReport ?: ""
      setTextIsSelectable(true)
      typeface = Typeface.MONOSPACE
      setTextColor(Color.parseColor("#191816"))
      textSize = 11f
      setPadding(0, pad / 2, 0, 0)
    })
    // The view scrolls because the report can reach MAX_CHARS characters.
    return ScrollView(activity).apply { addView(root) }
  }

  private fun reportFile(context: Context) = File(context.filesDir, FILE_NAME)

  private fun write(context: Context, thread: Thread, throwable: Throwable) {
    // Locale.US keeps the timestamp in ASCII digits whatever the device locale.
    val time =
      SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    // uptime_ms and build must stay the first two lines, because readStartupCrash() inspects only
    // those.
    var report = buildString {
      append("uptime_ms=").append(System.currentTimeMillis() - startedAt).append('\n')
      append("build=4\n")
      append("app=SoldeRa 2.0.2\n")
      append("time=").append(time).append('\n')
      append("android=")
      append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(") ")
      append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
      append("thread=").append(thread.name).append("\n\n")
      append(Log.getStackTraceString(throwable))
    }
    // A longer report keeps its first MAX_CHARS chars plus a newline and an ellipsis.
    if (report.length > MAX_CHARS) {
      report = report.substring(0, MAX_CHARS) + "\n…"
    }
    reportFile(context).writeText(report)
    Log.e(TAG, report)
  }

  private fun readStartupCrash(context: Context): String? {
    val file = reportFile(context)
    if (!file.exists()) return null
    // An unreadable file counts as no crash.
    val report = runCatching { file.readText() }.getOrNull() ?: return null
    // The header fields are written first by write(); only the first two
    // lines are inspected.
    val header =
      report.lineSequence()
        .take(2)
        .map { it.split('=', limit = 2) }
        .filter { it.size == 2 }
        .associate { (key, value) -> key to value }
    val uptime = header["uptime_ms"]?.toLongOrNull() ?: return null
    val build = header["build"]?.toIntOrNull() ?: return null
    // A crash after STARTUP_WINDOW_MS, a negative uptime or another build value yields null, and the
    // file is kept either way.
    return if (build == 4 && uptime in 0..STARTUP_WINDOW_MS) {
      report
    } else {
      null
    }
  }
}
