/*
 * Shows a list of transit connections from a navigation object passed in the intent and lets the
 * user page to earlier or later ones. createIntent packs the navigation object and the two header
 * texts, and the delegated fields read them back under the same keys. onCreate wires the list to a
 * ConnectionAdapter, fills the header and hands the initial data and click handlers to the
 * adapter. Each load-more click calls loadAdditionalConnections, which repeats the stored query
 * through ContentManager with the scroll context for that direction. On success it writes the
 * returned query parameter and scroll contexts back into navigationObject, so the next page
 * continues from the latest one.
 */
package at.ivb.scout.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import at.ivb.scout.adapter.ConnectionAdapter
import at.ivb.scout.databinding.ActivityConnectionBinding
import at.ivb.scout.extension.parcelableExtra
import at.ivb.scout.extension.stringExtra
import at.ivb.scout.model.data.ABNavigationObject
import at.ivb.scout.model.data.ConnectionWrapper
import at.ivb.scout.model.data.ScrollContext
import at.ivb.scout.model.data.VaoConnection
import at.ivb.scout.view.ConnectionView
import at.ivb.scout.webservice.ContentManager
import at.ivb.scout.webservice.WebserviceCallback
import timber.log.Timber

class ConnectionListActivity : BaseActivity() {
    companion object {
        private const val EXTRA_NAVIGATION_OBJECT: String = "extra_ab_navigation_object"
        private const val EXTRA_ORIGIN_INPUT: String = "extra_origin_input"
        private const val EXTRA_DESTINATION_INPUT: String = "extra_destination_input"

        /**
         * Extras are put under the private keys below, which only this activity's delegates read,
         * so callers must start it through this method.
         */
        @JvmStatic
        fun createIntent(context: Context,
                         navigationObject: ABNavigationObject,
                         originInput: String,
                         destinationInput: String): Intent{
            val intent = Intent(context, ConnectionListActivity::class.java)
            intent.putExtra(EXTRA_NAVIGATION_OBJECT, navigationObject)
            intent.putExtra(EXTRA_ORIGIN_INPUT, originInput)
            intent.putExtra(EXTRA_DESTINATION_INPUT, destinationInput)
            return intent
        }
    }

    private val navigationObject by parcelableExtra<ABNavigationObject>(EXTRA_NAVIGATION_OBJECT)
    private val originInput by stringExtra(EXTRA_ORIGIN_INPUT)
    private val destinationInput by stringExtra(EXTRA_DESTINATION_INPUT)
    private lateinit var binding: ActivityConnectionBinding
    private lateinit var adapter: ConnectionAdapter
    private lateinit var contentManager: ContentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The adapter must exist before it is attached to the list and before
        // setupConnectionAdapter gives it data and listeners.
        adapter = ConnectionAdapter()
        contentManager = ContentManager.getInstance(this)

        binding.connectionList.layoutManager = LinearLayoutManager(this)
        binding.connectionList.adapter = adapter

        setupToolBar()
        binding.connectionOrigin.text = originInput
        binding.connectionDestination.text = destinationInput

        setupConnectionAdapter()
    }

    private fun setupConnectionAdapter() {
        adapter.setData(navigationObject)

        adapter.setOnItemClickListener(object : ConnectionView.ConnectionClickListener {
            override fun onConnectionClick(connection: VaoConnection) {
                startActivity(ConnectionDetailActivity.createIntent(this@ConnectionListActivity, connection))
            }
        })

        // Earlier pages go backward and are added at the start of the list; later pages go forward
        // and are appended at the end.
        adapter.setOnLoadMoreClickListener(object : LoadMoreClickListener {
            override fun onLoadEarlierClick() {
                loadAdditionalConnections(ScrollContext.Type.SCROLLBACKWARD, true)
            }

            override fun onLoadLaterClick() {
                loadAdditionalConnections(ScrollContext.Type.SCROLLFORWARD, false)
            }
        })
    }

    private fun setupToolBar() {
        setSupportActionBar(binding.toolbar)
        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        // Every menu item is reported as handled, but only home does anything: it closes the
        // screen.
        return true
    }

    private fun loadAdditionalConnections(type: ScrollContext.Type, addToStart: Boolean) {
        // Without any scroll context there is nothing to page from, so no request is made.
        if (navigationObject.scrollContext.isEmpty()) {
            return
        }

        // Null if the map has no entry for this direction; the mt argument below then throws a
        // NullPointerException.
        val scrollContext = navigationObject.scrollContext[type]
        // A navigation object without query parameters silently makes no request.
        val queryParameter = navigationObject.queryParameter ?: return

        val origin = queryParameter.origin
        // A missing coordinate stays null instead of being converted.
        val originLat = queryParameter.originLat?.toDouble()
        val originLng = queryParameter.originLng?.toDouble()

        val destination = queryParameter.destination
        val destinationLat = queryParameter.destinationLat?.toDouble()
        val destinationLng = queryParameter.destinationLng?.toDouble()

        val time = queryParameter.time

        // the two boolean flags of getABNavigation keep their defaults
        contentManager.getABNavigation(this, origin, originLat, originLng, destination, destinationLat, destinationLng, time, object : WebserviceCallback<ConnectionWrapper?> {
            override fun onResult(result: ConnectionWrapper?) {
                if (result == null)
                    // A null result is treated as impossible and throws inside the callback.
                    throw IllegalStateException()

                // A result without a connection leaves both the list and the stored state
                // unchanged.
                if(result.connection != null) {
                    navigationObject.queryParameter = result.connection.queryParameter

                    // Entries returned for a direction replace the stored ones, and other
                    // directions keep their old context.
                    for ((key, value) in result.connection.scrollContext) {
                        navigationObject.scrollContext[key] = value
                    }
                    adapter.updateData(result.connection, addToStart)
                }
            }

            override fun onError() {
                // Failures are only logged, so the list stays as it was and the user can tap
                // again.
                Timber.e("error")
            }
        },
                queryParameter.originType,
                queryParameter.destinationType,
                mt = scrollContext!!,
                scrollType = type)
    }

    interface LoadMoreClickListener {
        fun onLoadEarlierClick()

        fun onLoadLaterClick()
    }
}
