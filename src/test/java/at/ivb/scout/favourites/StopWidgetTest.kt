/*
 * Robolectric tests of the home-screen stop widget, with the shadow of AppWidgetManager creating
 * widgets and inflating their RemoteViews. placeWidget stores a WidgetInfo in Preferences and asks
 * StopWidgetProvider to update, after which the widget shows its progress indicator. hostList then
 * plays the launcher: it runs the WidgetService factory's onDataSetChanged on another thread and
 * shows the factory's rows in the widget's ListView through a BaseAdapter. Tests read the title,
 * progress and refresh state and the row texts from these views, and reset the server clock after
 * every test.
 */
package at.ivb.scout.favourites

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import at.ivb.scout.R
import at.ivb.scout.TestSupport
import at.ivb.scout.activity.DeeplinkActivity
import at.ivb.scout.activity.RouteDetailActivity
import at.ivb.scout.activity.widget.ConfigureWidgetActivity
import at.ivb.scout.activity.widget.RouteFilterActivity
import at.ivb.scout.model.data.Timetable
import at.ivb.scout.utils.Preferences
import at.ivb.scout.widget.StopWidgetProvider
import at.ivb.scout.widget.WidgetInfo
import at.ivb.scout.widget.WidgetService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import kotlin.concurrent.thread

/** J28 to J31: the stop widget on the home screen, with AppWidgetManager as its host. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StopWidgetTest {
    /**
     * The app with its data loaded, shared by every helper and test below.
     */
    private val app = TestSupport.initializedApp()
    /**
     * The shadow gives createWidget and getViewFor, the widget's inflated views.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    @After
    fun tearDown() = resetClock()

    /** A widget placed and set up for the stop, as J28 leaves it. */
    private fun placeWidget(stopId: Long, name: String): Int {
        // Idle lets the provider's update, triggered by creating the widget, run before the stop
        // is stored.
        val id = widgets.createWidget(StopWidgetProvider::class.java, R.layout.widget_stop_initial)
        idle()
        // Stores the widget's stop directly, the way the configure screen would, before asking for
        // an update.
        Preferences.getInstance(app).saveWidgetInfo(WidgetInfo().apply { widgetId = id; this.stopId = stopId; stopName = name })
        StopWidgetProvider.update(app, id)
        idle()
        return id
    }

    /** The launcher's part once told the data changed: its list loads the rows from the app's factory. */
    private fun hostList(id: Int): ListView {
        // The factory the launcher would bind for this widget id, built from the service's own
        // intent.
        val factory = Robolectric.setupService(WidgetService::class.java).onGetViewFactory(WidgetService.createIntent(app, id))
        // Runs the load on a separate thread and waits for it, as a real host calls
        // onDataSetChanged off the main thread, where synchronous loading is allowed.
        thread { factory.onDataSetChanged() }.join()
        // Lets the widget update posted after loading apply, which hides the progress indicator.
        idle()
        val list = widgets.getViewFor(id).findViewById<ListView>(R.id.widget_stop_listview)
        list.adapter = object : BaseAdapter() {
            override fun getCount() = factory.count
            override fun getItem(position: Int) = null
            override fun getItemId(position: Int) = factory.getItemId(position)
            // Each row is flagged as a collection child before it is applied, as a host does for
            // list items.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                factory.getViewAt(position).also { it.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }.apply(app, parent)
        }
        // ListView only creates children for rows that fit, so a fixed 480 by 9000 px layout makes
        // every row a child that the tests can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 9000)
        return list
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun routes(list: ListView) = list.children.map { text(it, R.id.list_item_widget_route) }.toList()

    /**
     * True while the progress indicator is visible and the refresh button is hidden.
     */
    private fun refreshing(id: Int) = widgets.getViewFor(id).let {
        it.findViewById<View>(R.id.widget_stop_progress).isVisible && !it.findViewById<View>(R.id.widget_stop_refresh).isVisible
    }

    @Test
    fun configureActivityPicksAStopAndItsRoutesForTheWidget() {
        val id = widgets.createWidget(StopWidgetProvider::class.java, R.layout.widget_stop_initial)
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ConfigureWidgetActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val configure = Robolectric.buildActivity(ConfigureWidgetActivity::class.java, intent).setup().get()
        // Waits until the first nearest-stop view has a tag, which the test takes as the sign that
        // the nearest stops are bound.
        TestSupport.waitUntil("the nearest stops") { configure.findViewById<View>(R.id.fragment_stop_selection_stop_1)?.tag != null }
        configure.findViewById<View>(R.id.fragment_stop_selection_stop_1).performClick()
        chooseRoutes("A")
        // The configure screen must answer RESULT_OK with the widget id, as the platform's widget
        // configuration expects.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        assertEquals(id, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertEquals("Marktplatz", text(widgets.getViewFor(id), R.id.widget_stop_title))
        assertEquals(setOf("A"), routes(hostList(id)).toSet())
    }

    @Test
    fun widgetShowsTheStopsDeparturesAndItsRefreshButtonReloadsThem() {
        val id = placeWidget(1187, "Hauptbahnhof")
        assertEquals("Hauptbahnhof", text(widgets.getViewFor(id), R.id.widget_stop_title))
        assertTrue(refreshing(id))
        val list = hostList(id)
        assertFalse(refreshing(id))
        // All rows belong to routes serving stop 1187 and each has a direction.
        assertTrue(routes(list).isNotEmpty() && listOf("1", "3", "R", "501").containsAll(routes(list)))
        assertTrue(list.children.all { text(it, R.id.list_item_widget_direction).isNotEmpty() })

        // The refresh button puts the widget back into its refreshing state until the host loads
        // again.
        widgets.getViewFor(id).findViewById<View>(R.id.widget_stop_refresh).performClick()
        idle()
        assertTrue(refreshing(id))
        assertTrue(hostList(id).childCount > 0)
        assertFalse(refreshing(id))
    }

    @Test
    fun settingsButtonChangesTheWidgetsRoutes() {
        val id = placeWidget(1187, "Hauptbahnhof")
        widgets.getViewFor(id).findViewById<View>(R.id.widget_stop_settings).performClick()
        // The settings button starts RouteFilterActivity from the app context, so the intent is
        // read from the app's shadow.
        val settings = Robolectric.buildActivity(RouteFilterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        chooseRoutes("3")
        assertTrue(settings.isFinishing)
        // The stored WidgetInfo holds the chosen route, and the reloaded rows show only it.
        assertEquals(listOf("3"), Preferences.getInstance(app).loadWidgetInfo(id).routeFilter)
        assertEquals(setOf("3"), routes(hostList(id)).toSet())
    }

    @Test
    fun aWidgetRowOpensTheRouteDetailOfThatDeparture() {
        val list = hostList(placeWidget(1103, "Marktplatz"))
        // The row's click starts DeeplinkActivity, which starts the route detail for that
        // departure once it is ready.
        list.performItemClick(list.getChildAt(0), 0, 0)
        val deeplink = Robolectric.buildActivity(DeeplinkActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        TestSupport.waitUntil("the route detail") { shadowOf(deeplink).peekNextStartedActivity() != null }
        val detail = shadowOf(deeplink).nextStartedActivity
        assertEquals(RouteDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(text(list.getChildAt(0), R.id.list_item_widget_route), (detail.getSerializableExtra("timetable") as Timetable).route)
        // The detail is opened as root and stays open when built from that intent.
        assertTrue(detail.getBooleanExtra("isRoot", false))
        assertFalse(Robolectric.buildActivity(RouteDetailActivity::class.java, detail).setup().get().isFinishing)
    }

    @Test
    fun widgetListsAtMostFifteenDeparturesUnderNinetyMinutesOrSaysItsStopIsGone() {
        serverClockAt(12)
        // Stop 1187 has more departures in the window than the cap, so exactly 15 rows are shown.
        assertEquals(15, hostList(placeWidget(1187, "Hauptbahnhof")).childCount)
        // route 501 leaves Völs Zentrum at 12:10, 12:40, 13:10 and 13:40; the runs within the hour are 3 minutes late
        val regional = hostList(placeWidget(1118, "Völs Zentrum"))
        // From 12:00 the runs at 12:10, 12:40 and 13:10 fall within 90 minutes, while 13:40 is 100
        // minutes away; the first leaves at 12:10 plus 3 minutes, shown as 13min.
        assertEquals(3, regional.childCount)
        assertEquals("13min", text(regional.getChildAt(0), R.id.list_item_widget_departure))

        // Stop 4242 is unknown to the server, so the list stays empty and the empty view says the
        // stop no longer exists.
        val gone = placeWidget(4242, "Abgerissen")
        assertEquals(0, hostList(gone).childCount)
        assertEquals(app.getString(R.string.widget_stop_loading_stop_not_exists), text(widgets.getViewFor(gone), R.id.widget_stop_empty_view))
    }
}
