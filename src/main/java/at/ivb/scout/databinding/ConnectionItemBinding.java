/*
 * Binds a layout whose root is itself a ConnectionView, so there are no child lookups and bind
 * cannot report a missing id. The private root and the single public field refer to the same view
 * instance.
 */
package at.ivb.scout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.ivb.scout.R;
import at.ivb.scout.view.ConnectionView;

public final class ConnectionItemBinding implements ViewBinding {
  @NonNull
  private final ConnectionView rootView;

  @NonNull
  public final ConnectionView connectionItemView;

  private ConnectionItemBinding(@NonNull ConnectionView rootView,
      @NonNull ConnectionView connectionItemView) {
    this.rootView = rootView;
    this.connectionItemView = connectionItemView;
  }

  @Override
  @NonNull
  public ConnectionView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.connection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionItemBinding bind(@NonNull View rootView) {
    // With no lookup to fail first, this explicit check is what turns a null root into a
    // NullPointerException naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a ConnectionView, for example the
    // root of a different layout.
    ConnectionView connectionItemView = (ConnectionView) rootView;

    return new ConnectionItemBinding((ConnectionView) rootView, connectionItemView);
  }
}
