/*
 * Lets the user pick one of several matched locations for the origin and/or destination of a trip,
 * then returns the choices to the caller. onCreate first sends the user to SplashActivity if the
 * application is not initialized. Otherwise it shows the origin options when the refinement has
 * any, and the destination options if not. A click on an origin option stores it and either moves
 * on to the destination step or finishes. The back and up actions finish with the completion flag
 * false but still return any choice already made, always with RESULT_OK.
 */
package at.ivb.scout.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.ivb.scout.IvbApplication
import at.ivb.scout.R
import at.ivb.scout.adapter.NavigationRefinementAdapter
import at.ivb.scout.databinding.ActivityNavigationRefinementBinding
import at.ivb.scout.extension.parcelableExtra
import at.ivb.scout.extension.parcelableOptional
import at.ivb.scout.fragment.NavigationFragment
import at.ivb.scout.model.data.LocationRefinement
import at.ivb.scout.model.data.NavigationInput
import at.ivb.scout.model.data.RefinementOption

class NavigationRefinementActivity : BaseActivity() {
    companion object {
        private const val EXTRA_REFINEMENT: String = "extra_refinement"
        private const val EXTRA_ORIGINAL_QUERY_ORIGIN: String = "extra_original_query_origin"
        private const val EXTRA_ORIGINAL_QUERY_DESTINATION: String = "extra_original_query_destination"

        /**
         * The original inputs are nullable here, but each refinement step dereferences its own one
         * with !!, so a caller must pass the input for every side the refinement has.
         */
        fun createIntent(context: Context,
                         refinement: LocationRefinement,
                         originalOrigin: NavigationInput?,
                         originalDestination: NavigationInput?): Intent {

            val intent = Intent(context, NavigationRefinementActivity::class.java)
            intent.putExtra(EXTRA_REFINEMENT, refinement)
            intent.putExtra(EXTRA_ORIGINAL_QUERY_ORIGIN, originalOrigin)
            intent.putExtra(EXTRA_ORIGINAL_QUERY_DESTINATION, originalDestination)
            return intent
        }
    }

    private val refinementInfo by parcelableExtra<LocationRefinement>(EXTRA_REFINEMENT)
    private val originalOrigin by parcelableOptional<NavigationInput>(EXTRA_ORIGINAL_QUERY_ORIGIN)
    private val originalDestination by parcelableOptional<NavigationInput>(EXTRA_ORIGINAL_QUERY_DESTINATION)
    private lateinit var binding: ActivityNavigationRefinementBinding
    private lateinit var adapter: NavigationRefinementAdapter
    private var originRefinementResult: RefinementOption? = null
    private var destinationRefinementResult: RefinementOption? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNavigationRefinementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The layout is inflated before this check, and the return skips all setup when the
        // activity closes itself.
        if (!(applicationContext as IvbApplication).isInitialized) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }

        initToolBar()
        adapter = NavigationRefinementAdapter(this)

        setupRefinementList()
        // A refinement without an origin is taken to need only the destination step.
        if (refinementInfo.hasOrigin()) {
            setupOriginRefinement()
        } else {
            setupDestinationRefinement()
        }
    }

    private fun setupOriginRefinement() {
        binding.refinementDirection.setText(R.string.fragment_navigation_origin)

        setupRefinementData(refinementInfo.origin, originalOrigin!!.displayName)

        // setupDestinationRefinement installs its own listener later, so clicks after that point
        // record the destination instead.
        adapter.setOnRefinementClickListener { refinement ->
            originRefinementResult = refinement

            // With both sides ambiguous, the first click stores the origin and shows the
            // destination list, and the second click finishes as complete.
            if (refinementInfo.hasDestination()) {
                setupDestinationRefinement()
            } else {
                finishWithRefinementResult(true)
            }
        }
    }

    private fun setupDestinationRefinement() {
        binding.refinementDirection.setText(R.string.fragment_navigation_destination)

        setupRefinementData(refinementInfo.destination, originalDestination!!.displayName)

        adapter.setOnRefinementClickListener { refinement ->
            destinationRefinementResult = refinement
            finishWithRefinementResult(true)
        }
    }

    private fun initToolBar() {
        setSupportActionBar(binding.refinementToolbar)
        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun setupRefinementList() {
        // Options are listed top to bottom, not reversed.
        binding.refinementList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.refinementList.adapter = adapter
    }


    private fun setupRefinementData(refinementOptions: List<RefinementOption>, query: String) {
        adapter.setData(refinementOptions)
        // Shows the text the user originally typed above the matches to choose from.
        binding.refinementQuery.text = query
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishWithRefinementResult(false)
                return true
            }
        }
        // Every menu item counts as handled, and only home closes the screen.
        return true
    }

    /**
     * super is never called here, so going back always reports an incomplete result to the caller
     * instead of cancelling.
     */
    override fun onBackPressed() {
        finishWithRefinementResult(false)
    }

    private fun finishWithRefinementResult(isComplete: Boolean) {
        val intent = Intent()
        intent.putExtra(NavigationFragment.EXTRA_REFINEMENT_COMPLETE, isComplete)
        intent.putExtra(NavigationFragment.EXTRA_REFINEMENT_ORIGIN_RESULT, originRefinementResult)
        intent.putExtra(NavigationFragment.EXTRA_REFINEMENT_DESTINATION_RESULT, destinationRefinementResult)
        // The result code is OK even when the user aborts, so callers must read the completion
        // flag and treat each result extra as possibly null.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
