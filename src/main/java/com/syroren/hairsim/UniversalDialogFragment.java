package com.syroren.hairsim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.syroren.hairzapp.R;

/**
 * Builds and shows one uniform kind of alert dialog. The static helpers fill in defaults and
 * delegate down to showDialogWithThreeButtons. That method stores the listeners on a new fragment,
 * puts the title, message and button labels into its arguments, and adds it under the tag
 * UniversalDialog. dismissDialog finds it again by that tag. onCreateDialog reads the arguments
 * back, builds the AlertDialog and lets it close only through its buttons.
 */
public final class UniversalDialogFragment extends DialogFragment {
	/**
	 * The listeners live only in fields, not in the argument bundle, so they are null once the
	 * system recreates the fragment.
	 */
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener neutralListener;

	/* General use methods */

	static void dismissDialog(FragmentActivity activity) {
		// A finishing activity is left alone; nothing is looked up or dismissed.
		if (activity.isFinishing()) return;
		Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("UniversalDialog");
		if (prev != null) {
			// Only a fragment of this class under the shared tag is dismissed; any other fragment
			// with that tag is ignored.
			if (prev instanceof UniversalDialogFragment) {
				UniversalDialogFragment df = (UniversalDialogFragment) prev;
				df.dismiss();
			}
		}
	}

	static void showMessage(FragmentActivity activity, String message) {
		// With no title and no listeners, the result is a plain message with a single dismissing
		// OK button.
		showMessageWithButtons(activity, null, message, null, null);
	}

	static void showMessageWithButtons(FragmentActivity activity, String title, String message,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		showMessageWithTwoButtons(activity, title, message, positiveListener, null,
				negativeListener, null);
	}

	static void showMessageWithTwoButtons(
			FragmentActivity activity,
			String title,
			String message,
			DialogInterface.OnClickListener positiveListener,
			String posText,
			DialogInterface.OnClickListener negativeListener,
			String negText) {
		showDialogWithThreeButtons(activity, title, message, positiveListener, posText,
				negativeListener, negText, null, null);
	}

	static void showDialogWithThreeButtons(
			FragmentActivity activity,
			String title,
			String message,
			DialogInterface.OnClickListener positiveListener,
			String posText,
			DialogInterface.OnClickListener negativeListener,
			String negText,
			DialogInterface.OnClickListener neutralListener,
			String neuText) {
		UniversalDialogFragment dialogFrag = new UniversalDialogFragment();
		// Without a positive listener the caller's posText is overridden. For example, null
		// listener with posText "Save" still yields an OK button that only dismisses.
		if (positiveListener != null)
			dialogFrag.positiveListener = positiveListener;
		else {
			dialogFrag.positiveListener = new DismissClickListener();
			posText = "OK";
		}
		// A null negative listener means no negative button is added later.
		dialogFrag.negativeListener = negativeListener;
		Bundle args = new Bundle();
		// A neutral button appears only when both its listener and its text are given.
		if (neutralListener != null && neuText != null) {
			dialogFrag.neutralListener = neutralListener;
			args.putString("neuButtonText", neuText);
		}
		if (title != null)
			args.putString("title", title);
		if (posText != null)
			args.putString("posButtonText", posText);
		if (negText != null)
			args.putString("negButtonText", negText);
		// The message is stored even when null. onCreateDialog then falls back to an empty string.
		args.putString("message", message);
		dialogFrag.setArguments(args);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(dialogFrag, "UniversalDialog");
		// Committing while allowing state loss lets the dialog be shown after the activity has
		// saved its state, at the risk of it not being restored.
		ft.commitAllowingStateLoss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		String title = args.getString("title", null);
		// Labels missing from the arguments default to the Yes and No strings.
		String posButtonText = args.getString("posButtonText",
				getString(R.string.Yes));
		String negButtonText = args.getString("negButtonText",
				getString(R.string.No));
		String neuButtonText = args.getString("neuButtonText", null);
		String message = args.getString("message", "");
		// A recreated dialog has lost its listeners: like one shown without a positive listener,
		// it gets an OK button that only dismisses, so it can still be closed.
		if (positiveListener == null) {
			positiveListener = new DismissClickListener();
			posButtonText = "OK";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		if (title != null)
			builder.setTitle(title);
		if (positiveListener != null)
			builder.setPositiveButton(posButtonText, positiveListener);
		if (negativeListener != null)
			builder.setNegativeButton(negButtonText, negativeListener);
		if (neutralListener != null)
			builder.setNeutralButton(neuButtonText, neutralListener);
		AlertDialog dialog = builder.create();
		// The dialog is not cancelable, and the key listener swallows back, so only a button can
		// close it.
		dialog.setOnKeyListener(new DialogBackKeyListener(this));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
