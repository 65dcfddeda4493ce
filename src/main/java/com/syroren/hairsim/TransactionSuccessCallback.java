/*
 * Success callback for the colorize transaction; onSuccess does nothing, so success brings no
 * extra feedback.
 */
package com.syroren.hairsim;

final class TransactionSuccessCallback implements io.realm.Realm.Transaction.OnSuccess
{
	final ColorizeDialogClickListener parent;

	TransactionSuccessCallback(ColorizeDialogClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onSuccess()
	{
	}
}
