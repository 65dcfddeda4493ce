/*
 * Reads a hairstyle id typed into the dialog's text field and starts an asynchronous Realm
 * transaction that applies it to the project, with success and error callbacks built around this
 * listener.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;
import android.widget.EditText;

import io.realm.Realm;

final class ColorizeDialogClickListener implements android.content.DialogInterface.OnClickListener
{
	final CombinationView view;
	final EditText text;

	ColorizeDialogClickListener(CombinationView view, EditText text)
	{
		this.view = view;
		this.text = text;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		try
		{
			final Integer hairstyleId = Integer.parseInt(text.getText().toString());
			final Realm realm = Realm.getDefaultInstance();

			final Realm.Transaction colorifyTransaction = new HairstyleColorTransaction(this, hairstyleId);
			final Realm.Transaction.OnSuccess transactionSuccessCallback = new TransactionSuccessCallback(this);
			final Realm.Transaction.OnError transactionErrorCallback = new TransactionErrorCallback(this);
			realm.executeTransactionAsync(colorifyTransaction, transactionSuccessCallback, transactionErrorCallback);
		}
		catch (NumberFormatException e)
		{
			// Text that is not an integer (empty, letters, or too large for an int) ends here: the
			// stack trace is logged and no transaction starts.
			e.printStackTrace();
		}
	}
}
