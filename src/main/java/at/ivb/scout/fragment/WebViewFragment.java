/*
 * Shows one web page, whose address comes from the fragment arguments, and manages its loading and
 * error states. A progress bar appears only if loading outlasts a fixed delay. A failed load swaps
 * the page for an error view with a retry button. The hasError flag keeps the completion callback
 * from undoing that swap. Links tapped inside the page never load in place; they go to other apps,
 * with two link types falling back to an app-store page. After each successful load, two text
 * labels in the page are turned into such links by injected JavaScript.
 */
package at.ivb.scout.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import at.ivb.scout.databinding.FragmentWebViewBinding;
import at.ivb.scout.utils.Constants;

import timber.log.Timber;

public class WebViewFragment extends Fragment {

    private static final String EXTRA_URL = "url";

    private FragmentWebViewBinding binding;

    /**
     * Read in onCreateView and reused by onRetryClick to reload the same page.
     */
    private String url;
    private Handler progressBarHandler;
    /**
     * Reset in onPageStarted and set by showError, so it describes only the load in progress.
     */
    private boolean hasError = false;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(createBundle(url));
        return fragment;
    }

    public static Bundle createBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWebViewBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        url = getArguments().getString(EXTRA_URL);
        progressBarHandler = new Handler();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
        binding.webview.loadUrl(url);
        setupClickListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so callbacks arriving after the view is gone can tell, through the null checks
        // below, that there is nothing left to update.
        binding = null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        binding.webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The injected link scripts in replaceBikeLink and replaceTicketLink run only with
        // JavaScript enabled.
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true in every case, so the WebView itself never follows a link; each one
                // is handed to whichever app handles the URL.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException anfe) {
                    // When no app handles the link, only URLs containing one of these two
                    // substrings lead on to an app-store page; any other link is silently ignored.
                    if (url.contains("nextbike")) {
                        startPlayStoreIntent("de.nextbike");
                    }
                    else if (url.contains("ivbticket")) {
                        startPlayStoreIntent("at.ivb.tickets");
                    }
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hasError = false;
                showProgressBarDelayed();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also fires after a failed load. This check keeps the error view
                // in front. A load can end after the view was destroyed, with nothing left to show.
                if (!hasError && binding != null) {
                    replaceBikeLink();
                    replaceTicketLink();

                    // The web view is made visible only here, once a load has finished without
                    // error.
                    binding.webview.setVisibility(View.VISIBLE);
                    hideProgressBar();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Timber.e("onReceivedError code " + errorCode + " " + description + " " + failingUrl);
                if (binding != null) {
                    showError();
                }
            }
        });
    }

    /**
     * Tries three steps in turn: launch the installed app, open its store page through the market
     * scheme, then open the store page over the web.
     */
    private void startPlayStoreIntent(String packageName) {
        try {
            // For a package that is not installed the launch intent is null, so this call throws
            // and control falls to the store fallbacks.
            startActivity(requireActivity().getPackageManager().getLaunchIntentForPackage(packageName));
        }
        catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" +
                        ".com/store/apps/details?id=" + packageName)));

            }
        }
    }

    /**
     * Delaying the bar keeps it from flashing on fast loads; the runnable checks binding because
     * it may fire after the view is destroyed.
     */
    private void showProgressBarDelayed() {
        progressBarHandler.postDelayed(() -> {
                    if (binding != null) {
                        binding.progressbar.setVisibility(View.VISIBLE);
                    }
                },
                Constants.PROGRESS_BAR_DELAY);
    }

    private void hideProgressBar() {
        // Removes every pending callback, including several show-requests queued by a retry
        // followed by onPageStarted.
        progressBarHandler.removeCallbacksAndMessages(null);
        binding.progressbar.setVisibility(View.GONE);
    }

    private void showError() {
        hideProgressBar();

        // INVISIBLE rather than GONE keeps the web view's place in the layout while the error view
        // is shown.
        binding.webview.setVisibility(View.INVISIBLE);
        binding.webviewError.setVisibility(View.VISIBLE);

        hasError = true;
    }

    public void onRetryClick() {
        // The error view is hidden now, but the page only reappears when onPageFinished sees a
        // successful load.
        binding.webview.loadUrl(url);
        showProgressBarDelayed();

        binding.webviewError.setVisibility(View.GONE);
    }

    private void setupClickListener() {
        binding.webviewErrorRetry.setOnClickListener(v -> onRetryClick());
    }

    private void replaceBikeLink() {
        // JavaScript's string replace changes only the first occurrence of the label; rewriting
        // innerHTML rebuilds the body, and a tap on the new anchor goes through
        // shouldOverrideUrlLoading.
        String javaScript = "javascript:(function(){"
                + "document.body.innerHTML = document.body.innerHTML.replace('nextbike-App', "
                + "'<a href=\"nextbike://\">nextbike-App</a>')" + "})()";
        binding.webview.loadUrl(javaScript);
    }

    private void replaceTicketLink() {
        String javaScript = "javascript:(function(){"
                + "document.body.innerHTML = document.body.innerHTML.replace('IVB-Ticketshop-App', "
                + "'<a href=\"ivbticket://\">IVB-Ticketshop-App</a>')" + "})()";
        binding.webview.loadUrl(javaScript);
    }
}
