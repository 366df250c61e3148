/*
 * Binds the web-view layout, a FrameLayout root with a progress bar, a WebView, an error panel and
 * a retry button. Either inflate overload inflates unattached, optionally adds the root to the
 * parent, and calls bind. bind finds the four children in order and stops at the first missing
 * one, throwing with its resource name. The holder's final fields keep the references for that
 * tree only.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.ivb.scout.R;

/**
 * A view binding class for the layout {@code fragment_web_view.xml}.
 */
public final class FragmentWebViewBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view with ID {@code progressbar}.
   */
  @NonNull
  public final ProgressBar progressbar;

  /**
   * The view with ID {@code webview}.
   */
  @NonNull
  public final WebView webview;

  /**
   * The view with ID {@code webview_error}.
   */
  @NonNull
  public final LinearLayout webviewError;

  /**
   * The view with ID {@code webview_error_retry}.
   */
  @NonNull
  public final Button webviewErrorRetry;

  /**
   * Private; bind is the only caller and has null-checked each view it passes.
   */
  private FragmentWebViewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressbar,
      @NonNull WebView webview, @NonNull LinearLayout webviewError,
      @NonNull Button webviewErrorRetry) {
    this.rootView = rootView;
    this.progressbar = progressbar;
    this.webview = webview;
    this.webviewError = webviewError;
    this.webviewErrorRetry = webviewErrorRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes yield no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_error;
      // The error panel and the retry button are held as separate fields, so the retry button can
      // be reached even if it sits inside the panel.
      LinearLayout webviewError = ViewBindings.findChildViewById(rootView, id);
      if (webviewError == null) {
        break missingId;
      }

      id = R.id.webview_error_retry;
      // Checked last: a layout missing both the error panel and the retry button reports
      // webview_error.
      Button webviewErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (webviewErrorRetry == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; another root type throws ClassCastException here.
      return new FragmentWebViewBinding((FrameLayout) rootView, progressbar, webview, webviewError,
          webviewErrorRetry);
    }
    // Converts the id recorded at the break into its package:type/name string for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
