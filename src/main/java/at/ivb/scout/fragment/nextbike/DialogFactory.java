/*
 * Builds and immediately shows the alert dialogs and snackbars of the bike rental screens. Each
 * dialog method starts from createDefaultDialog, which sets the title and the bike icon, then adds
 * buttons and a message, creates the dialog, shows it and returns it so the caller can dismiss it
 * later. The snackbar overloads turn resource ids into strings, treating id 0 as absent, and all
 * end in one method that adds the action, an optional icon and the swipe setting before showing.
 */
package at.ivb.scout.fragment.nextbike;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import at.ivb.scout.R;
import at.ivb.scout.model.bike.Place;
import at.ivb.scout.model.bike.Rental;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.Snackbar;

public class DialogFactory {
	
	/**
	 * factory method to create new dialog
	 */
	private static AlertDialog.Builder createDefaultDialog(Context context, @StringRes int title) {
		// Overload that supplies the default bike menu icon.
		return createDefaultDialog(context, title, R.drawable.icon_menu_bike);
	}
	
	/**
	 * factory method to create new dialog
	 */
	private static AlertDialog.Builder createDefaultDialog(Context context, @StringRes int title, @DrawableRes int icon) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setIcon(icon);
	}
	
	/**
	 * shows dialog asking for final unrent
	 */
	public static Dialog showUnrentDialog(Context context, Rental rental, Place place, DialogInterface.OnClickListener onOkListener) {
		// The message is formatted with the rental's number and the place name. Cancel has a null
		// listener, so it only closes the dialog.
		AlertDialog dialog = createDefaultDialog(context, R.string.dialog_empty_title)
				.setPositiveButton(android.R.string.ok, onOkListener)
				.setNegativeButton(android.R.string.cancel, null)
				.setMessage(context.getString(R.string.dialog_unrent_really_message, rental.getNumber(), place.getName()))
				.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * shows logout dialog
	 */
	public static Dialog showLogoutDialog(Context activity, DialogInterface.OnClickListener onOkListener) {
		// The parameter is named activity, but any Context works. Yes runs the caller's listener;
		// cancel only closes.
		AlertDialog dialog = DialogFactory.createDefaultDialog(activity, R.string.dialog_empty_title)
				.setPositiveButton(android.R.string.yes, onOkListener)
				.setNegativeButton(android.R.string.cancel, null)
				.setMessage(R.string.dialog_logout_really_message)
				.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * shows pin reset dialog
	 */
	public static Dialog showPinResetDialog(Context context, DialogInterface.OnClickListener onOkListener) {
		// Has only a positive button; the dialog can otherwise be closed only by the usual back or
		// outside-touch handling.
		AlertDialog dialog = createDefaultDialog(context, R.string.dialog_empty_title)
				.setPositiveButton(android.R.string.yes, onOkListener)
				.setMessage(R.string.dialog_pin_reset_message)
				.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * shows pin reset error dialog
	 */
	public static Dialog showPinResetErrorDialog(Context context) {
		// The yes button has no listener and just closes the dialog.
		AlertDialog dialog = createDefaultDialog(context, R.string.dialog_empty_title)
				.setPositiveButton(android.R.string.yes, null)
				.setMessage(R.string.dialog_pin_reset_error_message)
				.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * shows dialog asking for final rental
	 */
	public static Dialog showRentDialog(Context context, Rental rental, DialogInterface.OnClickListener onOkListener) {
		// Formatted with the rental number only; ok runs the caller's listener.
		AlertDialog dialog = createDefaultDialog(context, R.string.dialog_empty_title)
				.setPositiveButton(android.R.string.ok, onOkListener)
				.setNegativeButton(android.R.string.cancel, null)
				.setMessage(context.getString(R.string.dialog_rent_really_message, rental.getNumber()))
				.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * shows error dialog
	 */
	public static Dialog showErrorDialog(Context context, @StringRes int messageId) {
		// Uses the error title instead of the empty title used by the other dialogs.
		AlertDialog dialog = createDefaultDialog(context, R.string.dialog_error_title)
				.setPositiveButton(android.R.string.ok, null)
				.setMessage(messageId)
				.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * shows dialog after a successful rent
	 */
	public static Dialog showRentSuccessDialog(Context context) {
		AlertDialog dialog = createDefaultDialog(context, R.string.dialog_empty_title)
				.setPositiveButton(android.R.string.ok, null)
				.setMessage(R.string.dialog_rent_success_message)
				.create();
		dialog.show();
		return dialog;
	}

	/**
	 * shows dialog after a successful unrent
	 */
	public static Dialog showUnrentSuccessDialog(Context context) {
		AlertDialog dialog = createDefaultDialog(context, R.string.dialog_empty_title)
				.setPositiveButton(android.R.string.ok, null)
				.setMessage(R.string.dialog_unrent_success_message)
				.create();
		dialog.show();
		return dialog;
	}


	/**
	 * Resolves ids before delegating. For example, stringId 0 passes a null text to Snackbar.make,
	 * and buttonId 0 passes null, so no action button is added.
	 */
	public static Snackbar showSnackbar(View parent, int iconId, int stringId, int buttonId, View.OnClickListener onClickListener, boolean swipeable, int duration) {
		return showSnackbar(parent, iconId,
				stringId == 0 ? null : parent.getResources().getString(stringId),
				buttonId != 0 ? parent.getResources().getString(buttonId) : null,
				onClickListener, swipeable, duration);
	}

	/**
	 * Same as the previous overload, but with icon id 0, so no icon is added.
	 */
	public static Snackbar showSnackbar(View parent, int stringId, int buttonId, View.OnClickListener onClickListener, boolean swipeable, int duration) {
		return showSnackbar(parent, 0,
				stringId == 0 ? null : parent.getResources().getString(stringId),
				buttonId == 0 ? null : parent.getResources().getString(buttonId),
				onClickListener, swipeable, duration);
	}

	public static Snackbar showSnackbar(View parent, int iconId, String text, String buttonText, View.OnClickListener onClickListener, boolean swipeable, int duration) {
		// The action text is opaque white (ARGB 0xFFFFFFFF).
		Snackbar snackbar = Snackbar.make(parent, text, duration)
				.setActionTextColor(0xFFFFFFFF);

		if (buttonText != null) {
			// Snackbar hides its action when the listener is null, so a no-op listener is put in
			// to keep a button that only closes the snackbar.
			snackbar.setAction(buttonText, onClickListener == null ? v -> {} : onClickListener);
		}

		if (iconId != 0) {
			addIcon(snackbar, iconId);
		}

		// When the flag is set, the layout's behaviour is replaced with one whose
		// canSwipeDismissView returns false for every view.
		if (swipeable) {
			Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
			// Only after the snackbar is attached and laid out do its layout params become
			// CoordinatorLayout params, so the change waits for the first global layout.
			snackbar.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewGroup.LayoutParams params = layout.getLayoutParams();
					if (params instanceof CoordinatorLayout.LayoutParams) {
						((CoordinatorLayout.LayoutParams) params).setBehavior(new SwipeDismissBehavior() {

							@Override
							public boolean canSwipeDismissView(View view) {
								return false;
							}
						});
						layout.setLayoutParams(params);
					}
					// Removes itself after the first pass, so the behaviour is set at most once,
					// even when the params were not coordinator params.
					layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
		snackbar.show();

		return snackbar;
	}

	private static void addIcon(Snackbar snackbar, @DrawableRes int iconId) {
		// Looks up the Material snackbar's message view; if it is missing, the icon is skipped
		// without error.
		TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
		if(tv!=null) {
			// The icon is drawn to the left of the message at its intrinsic size, with a fixed
			// padding from dimens.
			tv.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
			tv.setCompoundDrawablePadding(snackbar.getContext().getResources().getDimensionPixelOffset(R.dimen.my_stop_snackbar_icon_padding));
		}
	}
}
