/*
 * Runs the app under Robolectric and captures what it shows. start takes either a placed widget's
 * view or an opened activity's window, and draw lays the view out if needed, renders it into a
 * bitmap saved as PNG, and prints its visible texts. Between steps, runUntilQuiet pumps the main
 * looper and starts requested services until nothing has started for 1.5 s and no data load is
 * running, bounded by 20 s. The loading flag it reads is kept by a local broadcast receiver
 * registered when the instance is built.
 */
package net.garvotec.android.apps.exchangerates

import android.app.Activity
import android.app.Service
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.xmlpull.v1.XmlPullParser
import java.io.File

/**
 * README's start command, not part of the suite: starts the app as a user does (ExchangeRatesApp,
 * then the launcher activity), runs the services it starts, and leaves a PNG of the screen as
 * drawn (target/start.png, and target/start-dialog.png for a dialog on top) with its visible texts
 * printed. System properties pick another start:
 * start.activity (class name) with start.extras ("key=value;key=value"), start.menu (a menu item
 * id to pick), start.widget (an AppWidgetProvider class to place and draw).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set to true by a data-loading STARTED broadcast and back to false by FINISHED or ERROR. The
     * receiver writes it and runUntilQuiet reads it.
     */
    private var loading = false

    init {
        val actions = IntentFilter()
        // Registers for the three loading actions, whose names share one prefix and differ only in
        // the suffix.
        listOf("STARTED", "FINISHED", "ERROR").forEach { actions.addAction("net.example.android.apps.exchangerates.actions.DATA_LOADING_$it") }
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                loading = intent.action!!.endsWith("STARTED")
            }
        }, actions)
    }

    @Test
    fun start() {
        val widget = System.getProperty("start.widget")
        val png = System.getProperty("start.png", "target/start.png")
        // A widget is drawn instead of a screen when start.widget is set, and start.png changes
        // the output path.
        draw(if (widget != null) placeWidget(widget) else openScreen(), File(png))
        // A dialog still showing over the screen is drawn separately, to the same path with
        // -dialog inserted before .png.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { draw(it.window!!.decorView, File(png.replace(".png", "-dialog.png"))) }
    }

    private fun draw(view: View, png: File) {
        if (view.width == 0) { // a widget's view: laid out at the screen's width, 180 dp high
            val width = app.resources.displayMetrics.widthPixels
            val height = (180 * app.resources.displayMetrics.density).toInt()
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, width, height)
        }
        // coerceAtLeast(1) keeps createBitmap from getting a zero width or height.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Drawn to ${png.absolutePath}; visible texts:")
        printTexts(view)
    }

    private fun openScreen(): View {
        val name = System.getProperty("start.activity")
        // The launcher intent is resolved from the manifest, and !! stops the run if the package
        // has none.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Another screen opens as after a first start, once the first-run load has filled the database.
        if (name != null) start(launcher)
        val intent = if (name == null) launcher else Intent(app, Class.forName(name))
        // Extras are pieces split on ';'. Pieces without '=' are dropped, the key is the text
        // before the first '=', and the value is everything after it, put as a String.
        System.getProperty("start.extras")?.split(';')?.filter { it.contains('=') }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        var activity: Activity = start(intent)
        // start.menu names a menu item id resource. If the click starts an activity, that activity
        // replaces the current one as the one drawn.
        System.getProperty("start.menu")?.let { item ->
            shadowOf(activity).clickMenuItem(app.resources.getIdentifier(item, "id", app.packageName))
            runUntilQuiet()
            shadowOf(app).nextStartedActivity?.let { activity = start(it) }
        }
        return activity.window.decorView
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity {
        // The class to build comes from the intent's component, so the intent must be explicit.
        // setup takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
        runUntilQuiet()
        return activity
    }

    @Suppress("UNCHECKED_CAST")
    private fun placeWidget(provider: String): View {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val providerClass = Class.forName(provider) as Class<out AppWidgetProvider>
        // Reads the provider's appwidget-provider meta-data XML and skips to its first start tag,
        // whose android:initialLayout gives the layout to inflate (0 if the attribute is absent).
        val parser = app.packageManager.getReceiverInfo(ComponentName(app, provider), PackageManager.GET_META_DATA)
            .loadXmlMetaData(app.packageManager, "android.appwidget.provider")
        while (parser.next() != XmlPullParser.START_TAG) continue
        val layout = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0)
        // createWidget places the widget with that layout, and runUntilQuiet then lets any service
        // the update asked for run and draw.
        val id = manager.createWidget(providerClass, layout)
        runUntilQuiet()
        return manager.getViewFor(id)
    }

    /** Stands in for the system: starts the services the app asks for and lets its work finish. */
    @Suppress("UNCHECKED_CAST")
    private fun runUntilQuiet() {
        // The wait ends 20 s from now at the latest, even if loading never reports an end.
        val until = System.currentTimeMillis() + 20_000
        var quietSince = System.currentTimeMillis()
        // Keeps going while a load is running or less than 1.5 s have passed since the last
        // service started. For example, a service started at 2 s keeps the loop alive until at
        // least 3.5 s.
        while (System.currentTimeMillis() < until && (loading || System.currentTimeMillis() - quietSince < 1_500)) {
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric only records started services, so each one is built here and given one
            // start command.
            val service = shadowOf(app).nextStartedService
            if (service != null) {
                Robolectric.buildService(Class.forName(service.component!!.className) as Class<Service>, service)
                    .create().startCommand(0, 1)
                quietSince = System.currentTimeMillis()
            }
            // The sleep gives background threads time to post their results to the main looper.
            Thread.sleep(50)
        }
        // A last idle runs whatever was posted after the loop's final check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun printTexts(view: View) {
        // Hidden subtrees are skipped entirely, and blank texts are not printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
