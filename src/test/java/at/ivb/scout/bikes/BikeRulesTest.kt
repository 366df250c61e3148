/*
 * Robolectric tests that drive the bike screens against the test server reached through the Bikes
 * helper. They cover local input checks, the error dialogs for refused and failed requests, the
 * logout on a rejected login key, and the split between a user's open rentals and the bikes at a
 * station. Each test builds its activity with Robolectric, types into its views and clicks, then
 * waits through Bikes or TestSupport for a dialog or a condition. All tests share the app from
 * Bikes.app(), and login state is read from Bikes.api(app). The server is stopped after every
 * test.
 */
package at.ivb.scout.bikes

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import at.ivb.scout.R
import at.ivb.scout.TestSupport
import at.ivb.scout.activity.MainActivity
import at.ivb.scout.activity.nextbike.BikeLoginActivity
import at.ivb.scout.activity.nextbike.BikeMapActivity
import at.ivb.scout.activity.nextbike.BikeRentOtherActivity
import at.ivb.scout.activity.nextbike.BikeRentalTabsActivity
import at.ivb.scout.activity.nextbike.BikeResetPinActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.client.android.Intents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules the bike jobs rest on: login and rent errors, the bike-number pattern, the 401 logout, the open rentals. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BikeRulesTest {
    /**
     * JUnit makes a new instance for each test method, so this is fetched again for every test.
     */
    private val app = Bikes.app()

    /**
     * Runs after each test, including the login test that stops the server itself partway through.
     */
    @After
    fun stopServer() = Bikes.stop()

    @Test
    fun loginAndPinResetRefuseEmptyFieldsAndReportWrongCredentialsAndFailures() {
        val login = Robolectric.buildActivity(BikeLoginActivity::class.java, BikeLoginActivity.createIntent(app, MainActivity::class.java)).setup().get()
        val phone = login.findViewById<EditText>(R.id.activity_bike_login_phonenumber)
        val pin = login.findViewById<EditText>(R.id.activity_bike_login_pin)
        val button = login.findViewById<View>(R.id.activity_bike_login_login)
        // Only the phone number is filled in, so the click must stop at the empty PIN and put the
        // error on the PIN's TextInputLayout, not on the EditText.
        phone.setText("0660 1234567")
        button.performClick()
        assertEquals(app.getString(R.string.fragment_bike_login_error_pin),
            login.findViewById<TextInputLayout>(R.id.activity_bike_login_pin_text_input_layout).error.toString())
        // Pending work is let run first, so a null message proves that no request was sent, not
        // just that none has arrived yet.
        Bikes.settle()
        assertNull(Bikes.message()) // no request: the server would have refused the login

        // With both fields filled, the request reaches the server, which refuses these
        // credentials.
        pin.setText("54321")
        button.performClick()
        Bikes.waitForDialog(app, R.string.fragment_bike_login_failed_invalid)
        // The dialog is dismissed so the next click can open a new one.
        Bikes.ok()
        // With the server gone, the same click fails without any answer, and this must show the
        // unknown-failure dialog rather than the invalid-credentials one.
        Bikes.server.stop()
        button.performClick()
        Bikes.waitForDialog(app, R.string.fragment_bike_login_failed_unknown)
        // Neither failure may log in or close the screen.
        assertFalse(Bikes.api(app).isLoggedIn)
        assertFalse(login.isFinishing)

        // The server is still stopped here, so the reset request fails and the screen must stay
        // open behind its error dialog.
        val reset = Robolectric.buildActivity(BikeResetPinActivity::class.java, BikeResetPinActivity.createIntent(app)).setup().get()
        reset.findViewById<EditText>(R.id.activity_bike_reset_pin_phonenumber).setText("0660 7654321")
        reset.findViewById<View>(R.id.activity_bike_reset_pin_reset).performClick()
        Bikes.waitForDialog(app, R.string.dialog_pin_reset_error_message)
        assertFalse(reset.isFinishing)
    }

    @Test
    fun rentRefusesNumbersOffThePatternAndReportsARentThatFailed() {
        Bikes.login(app)
        val rent = Robolectric.buildActivity(BikeRentOtherActivity::class.java, BikeRentOtherActivity.createIntent(app)).setup().get()
        val number = rent.findViewById<EditText>(R.id.fragment_bike_rent_bike_number)
        // Four and six digits, on either side of the five-digit numbers used elsewhere in these
        // tests. Each must be refused before any request is made. The expected text goes through
        // Html.fromHtml because the string resource holds markup.
        for (typed in listOf("3001", "300091")) {
            number.setText(typed)
            rent.findViewById<View>(R.id.fragment_bike_rent_rent).performClick()
            assertEquals(Html.fromHtml(app.getString(R.string.fragment_bike_rent_error_number)).toString(), number.error.toString())
        }
        Bikes.settle()
        assertNull(Bikes.message())

        // With the permission already granted, the QR button starts the scanner at once instead of
        // asking first.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        rent.findViewById<View>(R.id.fragment_bike_rent_qr).performClick()
        // The scanner's start request is answered by hand with a URL as the scanned text, which
        // the screen must reject as an invalid QR code.
        val scan = shadowOf(rent).nextStartedActivityForResult.intent
        shadowOf(rent).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "http://example.com/30009"))
        Bikes.idle()
        assertTrue(rent.window.decorView.shows(app.getString(R.string.fragment_bike_rent_qr_invalid)))

        // This number passes the local check but is refused by the server, so the rent-error
        // dialog appears.
        number.setText("99999")
        rent.findViewById<View>(R.id.fragment_bike_rent_rent).performClick()
        Bikes.waitForDialog(app, R.string.dialog_rent_error_message)
    }

    @Test
    fun aLoginKeyTheServerRejectsLogsOutAndReturnsToTheMainScreen() {
        // A login key the server will not accept. The tabs screen's first request with it must end
        // in a logout.
        Bikes.api(app).setLoginKey("expired")
        val tabs = Robolectric.buildActivity(BikeRentalTabsActivity::class.java, BikeRentalTabsActivity.createIntent(app)).setup().get()
        // The logout happens off the main thread, so the test polls for it before running the
        // looper.
        TestSupport.waitUntil("the logout") { !Bikes.api(app).isLoggedIn }
        Bikes.idle()
        val forward = shadowOf(tabs).nextStartedActivity
        // Component and flags are both compared, so the forward must be exactly MainActivity's
        // forward intent.
        assertEquals(MainActivity.createForwardIntent(app).component, forward.component)
        assertEquals(MainActivity.createForwardIntent(app).flags, forward.flags)
    }

    @Test
    fun myBikesAreOnlyTheRentalsStillOpen() {
        // Two bikes are rented and the second is returned at station 28102, which leaves only
        // 30004 open.
        Bikes.login(app)
        Bikes.rent(app, "30004")
        val returned = Bikes.rent(app, "30005")
        Bikes.api(app).unrent(returned, Bikes.station(28102).place!!).execute()
        val station = Robolectric.buildActivity(BikeMapActivity::class.java, BikeMapActivity.createIntent(app, Bikes.station(28102))).setup().get()
        val mine = station.findViewById<RecyclerView>(R.id.view_rented_bikes_recyclerview)
        // The rental list loads in the background, so the test waits for a first item and then
        // lets the rest settle.
        TestSupport.waitUntil("my bikes") { mine.adapter!!.itemCount > 0 }
        Bikes.settle()
        // The user's list holds only the open rental, while the returned bike shows up among the
        // station's bikes.
        assertEquals(listOf("30004"), mine.texts(R.id.list_item_bike_number))
        assertEquals(listOf("30005"), station.findViewById<RecyclerView>(R.id.activity_bike_map_list).texts(R.id.list_item_bike_number))
    }
}
