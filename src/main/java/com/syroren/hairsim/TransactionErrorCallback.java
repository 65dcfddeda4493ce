/*
 * Error callback for the colorize transaction: any failure, whatever the throwable, shows the
 * hairstyleNotFount string as a short toast in the combination view's context.
 */
package com.syroren.hairsim;

import android.widget.Toast;

import com.syroren.hairzapp.R;

final class TransactionErrorCallback implements io.realm.Realm.Transaction.OnError
{
	final ColorizeDialogClickListener parent;

	TransactionErrorCallback(ColorizeDialogClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onError(Throwable error)
	{
		Toast.makeText(parent.view.getContext(), R.string.hairstyleNotFount, Toast.LENGTH_SHORT).show();
	}
}
