/*
 * Lets the user enter a five-digit bike number by an on-screen keypad or a scanned QR code, then
 * rents that bike. Each keypad button carries its digit, or a negative key code, as its view tag;
 * one KeyboardListener appends digits, toggles the torch and keeps deleting while the back key is
 * held. A scanned code must match the link pattern, and its prefix is stripped into the number
 * field. Renting validates the field and starts the rent request; the request's lambda clears the
 * field, removes the bike from the cache and tells the tabs activity. The torch uses the legacy
 * Camera API on a background thread guarded by blockCameraAction, and is forced off on pause and
 * on view destruction.
 */
package at.ivb.scout.fragment.nextbike;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import at.ivb.scout.R;
import at.ivb.scout.activity.nextbike.BikeRentalTabsActivity;
import at.ivb.scout.databinding.FragmentBikeRentBinding;
import at.ivb.scout.model.bike.NextBikeRental;
import at.ivb.scout.model.bike.Rental;
import at.ivb.scout.remoting.NextBikeCallback;
import at.ivb.scout.remoting.NextBikeRentCallback;
import at.ivb.scout.remoting.NextBikeWebService;
import at.ivb.scout.utils.NextBikeUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class RentBikeFragment extends AbstractBikeFragment {

	/**
	 * Separate codes let onRequestPermissionsResult resume whichever action asked for the camera:
	 * torch or scanner.
	 */
	private static final int PERMISSION_REQUEST_CODE_FLASH = 100;
	private static final int PERMISSION_REQUEST_CODE_QR = 101;

	private NextBikeCallback<NextBikeRental> rentCall;

	/**
	 * Negative so these codes cannot clash with digits 0 to 9 stored in the same view tag.
	 */
	private static final int KEY_FLASHLIGHT = -2;
	private static final int KEY_BACK = -1;

	/**
	 * Set true at once when switching on, and false only after the background thread has switched
	 * the torch off without error.
	 */
	private boolean isFlashOn = false;
	/**
	 * True while a camera thread runs; further toggles are ignored unless forced.
	 */
	private boolean blockCameraAction = false;
	/**
	 * The camera that holds the torch on. Only one instance can be open, so switching off uses it.
	 */
	private Camera camera;

	/**
	 * A scan must match this fully: the fixed prefix followed by exactly five digits.
	 */
	private static final String BIKE_NUMBER_PATTERN = "http://nxtb.it/[0-9]{5}";
	/**
	 * The typed number must be exactly five digits: "1234" and "123456" fail, "12345" passes.
	 */
	private static final String BIKE_NUMBER_ONLY_PATTERN = "[0-9]{5}";

	private static final String BIKE_NUMBER_PRAEFIX = "http://nxtb.it/";

	private FragmentBikeRentBinding binding;

	private KeyboardListener keyboardListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentBikeRentBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupClickListeners();

		// Created before the buttons are registered, because addKeyboardButton attaches this
		// instance to each one.
		keyboardListener = new KeyboardListener();

		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_0, 0);

		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_1, 1);
		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_2, 2);
		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_3, 3);

		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_4, 4);
		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_5, 5);
		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_6, 6);

		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_7, 7);
		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_8, 8);
		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_9, 9);

		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_0, 0);

		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_flashlight, KEY_FLASHLIGHT);
		addKeyboardButton(view, R.id.fragment_bike_rent_keyboard_back, KEY_BACK);

		// An optional preset number comes from the "bikeNumber" argument.
		if(getArguments()!=null) {
			binding.fragmentBikeRentBikeNumber.setText(getArguments().getString("bikeNumber"));
		}

		// The lambda gets the rented bike: it clears the field, drops the bike from the cache and
		// calls the tabs activity's onBikeRent when hosted there.
		rentCall = new NextBikeRentCallback(this, binding.loading, (rental) -> {
			binding.fragmentBikeRentBikeNumber.setText(null);
			NextBikeUtils.removeBikeFromCache(requireContext(), rental);

			FragmentActivity activity = getActivity();
			if(activity!=null && activity instanceof BikeRentalTabsActivity) {
                ((BikeRentalTabsActivity) activity).onBikeRent();
			}
		});

		// Posted so the field requests focus after the view is attached and laid out.
		binding.fragmentBikeRentBikeNumber.post(() -> binding.fragmentBikeRentBikeNumber.requestFocus());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_bike_logout, menu);
	}

	private void addKeyboardButton(View parentView, int viewId, int numberToAdd) {
		View b = parentView.findViewById(viewId);
		b.setTag(numberToAdd);
		// The back key needs press and release events to drive the repeat, so it gets a touch
		// listener; every other key uses a click.
		if(KEY_BACK==numberToAdd) {
			b.setOnTouchListener(keyboardListener);
		}
		else {
			b.setOnClickListener(keyboardListener);
		}
	}

	private class KeyboardListener implements View.OnClickListener, View.OnTouchListener {

		private BackAction backAction;

		@Override
		public void onClick(View v) {
			// The tag is the Integer set in addKeyboardButton. Example: tag 7 with field text "12"
			// gives "127".
			Integer number = (Integer) v.getTag();
			if(number!= KEY_FLASHLIGHT) {
				setBikeNumber(binding.fragmentBikeRentBikeNumber.getText()+Integer.toString(number));
			}
			else {
				toggleFlashLight(v);
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Pressing deletes one digit and starts the repeat. Lifting the finger, or a cancelled
			// touch, stops it.
			if(event.getAction()==MotionEvent.ACTION_DOWN) {
				backAction = new BackAction(v);
			}
			else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
				if(backAction!=null) {
					backAction.release();
					backAction = null;
				}
			}

			// Consuming every event keeps the gesture, so the later ACTION_UP or ACTION_CANCEL
			// reaches this listener.
			return true;
		}

		/**
		 * Called from onDestroyView so a held back key stops repeating once the view is gone.
		 */
		private void release() {
			if(backAction!=null) {
				backAction.release();
				backAction = null;
			}
		}

		/**
		 * deletes the last digit and repeats while the back key is held
		 */
		private class BackAction implements Runnable {
			private View view;
			private boolean isRemoved = false;
			private boolean firstRetrigger = true;

			/**
			 * Running once in the constructor makes a single tap delete exactly one digit.
			 */
			private BackAction(View view) {
				this.view = view;
				run();
			}

			@Override
			public void run() {
				// Stops a run that was already queued when release happened.
				if(isRemoved) {
					return;
				}

				String value = binding.fragmentBikeRentBikeNumber.getText().toString();
				if(value.length()>0) {
					setBikeNumber(value.substring(0, value.length() - 1));
				}
				// Reposts itself, even when the field is empty. Holding for 450 ms deletes at 0,
				// 250, 350 and 450 ms: up to four digits.
				view.postDelayed(this, firstRetrigger ? 250 : 100);
				firstRetrigger=false;
			}

			private void release() {
				view.removeCallbacks(this);
				isRemoved = true;
			}
		}
	}

	private void toggleFlashLight(View view) {
		if(checkCameraPermission(PERMISSION_REQUEST_CODE_FLASH)) {
			// The button's selected state holds the last requested torch state, so it decides the
			// direction.
			if (!view.isSelected()) {
				setFlashlight(true);
			} else {
				setFlashlight(false);
			}
		}
	}

	private boolean checkCameraPermission(int requestCode) {
		// Returns false after asking for the permission; the action is resumed in
		// onRequestPermissionsResult if it is granted.
		if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		else {
			requestPermission(requestCode);
			return false;
		}
	}

	private void requestPermission(int requestCode) {
		requestPermissions(new String[] {Manifest.permission.CAMERA}, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode== PERMISSION_REQUEST_CODE_FLASH || requestCode==PERMISSION_REQUEST_CODE_QR) {
			// An empty result array, as from an interrupted request, does nothing.
			if(grantResults.length>0) {
				if(grantResults[0]==PackageManager.PERMISSION_GRANTED) {
					if(requestCode==PERMISSION_REQUEST_CODE_FLASH) {
						// Re-enters the toggle with the flashlight button, so its selected state
						// still decides on or off.
						toggleFlashLight(binding.fragmentBikeRentKeyboardFlashlight);
					}
					else {
						startQR();
					}
				}
				else {
					Snackbar.make(binding.fragmentBikeRentRoot, R.string.fragment_bike_rent_permission_flashlight, Snackbar.LENGTH_LONG).show();
				}
			}
		}
		else {
			// Other request codes get the default handling.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void startQR() {
		// Starts the zxing scanner limited to QR codes, with no beep and free orientation; its
		// result arrives in onActivityResult.
		IntentIntegrator.forSupportFragment(this)
				.setDesiredBarcodeFormats("QR_CODE")
				.setPrompt(getString(R.string.fragment_bike_rent_qr_subtext))
				.setBeepEnabled(false)
				.setOrientationLocked(false)
				.initiateScan();
	}
	
	private boolean setFlashlight(boolean on) {
		return setFlashlight(on, false);
	}

	private void setBikeNumber(String bikeNumber) {
		binding.fragmentBikeRentBikeNumber.setText(bikeNumber);
		// Moves the cursor to the end so further input appends.
		binding.fragmentBikeRentBikeNumber.setSelection(binding.fragmentBikeRentBikeNumber.length());
		// Clears any error left by checkInput.
		binding.fragmentBikeRentBikeNumber.setError(null);
	}

	private boolean setFlashlight(boolean on, boolean forceChangeState) {
		// Returns false while another camera thread is running, unless forced, as on pause or view
		// destruction.
		if(blockCameraAction && !forceChangeState) {
			return false;
		}
		blockCameraAction = true;
		// The button state changes at once on the calling thread; the camera work runs on a new
		// thread.
		if(on) {
			isFlashOn = true;
			binding.fragmentBikeRentKeyboardFlashlight.setSelected(true);
		}
		else {
			binding.fragmentBikeRentKeyboardFlashlight.setSelected(false);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// Reuses the camera opened when the torch went on, since only one instance can
					// be open; switching off releases it and clears the field.
					Camera cm = camera != null ? camera : Camera.open();
					camera = cm;
					Camera.Parameters params = cm.getParameters();
					if (on) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						cm.setParameters(params);
						cm.startPreview();
					} else {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						cm.setParameters(params);
						cm.stopPreview();
						cm.release();
						camera = null;
					}
					if(!on) {
						isFlashOn = false;
					}
				} catch (Exception e) {
				}
				finally {
					// Cleared whether the camera work succeeded or threw, so later toggles are not
					// blocked.
					blockCameraAction=false;
				}
			}
		}.start();

		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns null for results that do not come from the scanner; those only reach super.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (result != null) {
			if (result.getContents() != null) {
					if(result.getContents().matches(BIKE_NUMBER_PATTERN)) {
						// Only the prefix is removed: the prefix followed by 12345 becomes
						// "12345".
						setBikeNumber(result.getContents().replace(BIKE_NUMBER_PRAEFIX, ""));
					}
					else {
						Snackbar.make(binding.fragmentBikeRentRoot, R.string.fragment_bike_rent_qr_invalid, Snackbar.LENGTH_LONG).show();
					}
			}
		}		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void setupClickListeners() {
		binding.fragmentBikeRentQr.setOnClickListener(view -> onQr());
		binding.fragmentBikeRentRent.setOnClickListener(view -> onRent());
	}
	
	public void onQr() {
		if(checkCameraPermission(PERMISSION_REQUEST_CODE_QR)) {
			startQR();
		}
	}
	
	public void onRent() {
		if (checkInput()) {
			// The rental is built from the typed number alone, with null and 0L for its other
			// fields.
			Rental rental = new Rental(binding.fragmentBikeRentBikeNumber.getText().toString(), null, 0L);
			rentCall.start(R.string.bike_progress_rent,
					NextBikeWebService.getInstance(getContext()).rent(rental), rental);
		}
	}

	private boolean checkInput() {
		if (!binding.fragmentBikeRentBikeNumber.getText().toString().matches(BIKE_NUMBER_ONLY_PATTERN)) {
			// The error text is a string resource parsed as HTML.
			binding.fragmentBikeRentBikeNumber.setError(Html.fromHtml(getString(R.string.fragment_bike_rent_error_number)));
			return false;
		}
		return true;
	}

	@Override
	public void onPause() {
		// Forced so the torch goes off even while a camera thread is still running.
		if(isFlashOn) {
			setFlashlight(false, true);
			binding.fragmentBikeRentKeyboardFlashlight.setSelected(false);
		}
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// The rent request, the back-key repeat and the torch are all stopped before the binding
		// is cleared.
		cancelCall(rentCall);
		keyboardListener.release();
		if(isFlashOn) {
			setFlashlight(false, true);
		}
		super.onDestroyView();
		binding = null;
	}
	
}
