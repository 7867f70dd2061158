/*
 * Walks the view tree under the content frame depth first and prints every TextView's text, so the
 * output names the started component or shows the recovery screen's report and button.
 */
package `fun`.soldera.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as Android does, under Robolectric: the manifest's application, then
 * MainActivity through its launch cycle. Prints what the screen shows. Run by the README's start
 * command; its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
  @Test
  fun start() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The first child of the content frame is the view MainActivity set; with these stubs a
    // ReactRootView whose only child is a TextView holding the component name.
    val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
    println("${activity.application.javaClass.name} started ${activity.javaClass.name}")
    println("screen: ${root.javaClass.name}")
    fun printTexts(view: View) {
      if (view is TextView) println("  text: ${view.text}")
      if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
    printTexts(root)
  }
}
