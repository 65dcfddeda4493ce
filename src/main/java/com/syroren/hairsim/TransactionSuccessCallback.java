package com.syroren.hairsim;

/**
 * Success needs no action. Failure is handled by TransactionErrorCallback.
 */
final class TransactionSuccessCallback implements io.realm.ao
{
	final ColorizeDialogClickListener parent;

	TransactionSuccessCallback(ColorizeDialogClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void a()
	{
	}
}
