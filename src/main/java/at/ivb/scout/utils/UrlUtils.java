/*
 * Opens a URL in a Custom Tab. The tab's toolbar uses the app's primary color, shows the page
 * title and uses the back icon as its close button.
 */
package at.ivb.scout.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import at.ivb.scout.R;

public class UrlUtils {
    public static void openExternalLink(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.primary))
                .setShowTitle(true)
                .setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_back))
                .build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }
}
