package com.syroren.hairsim;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stores the sales agent's name given with a reduction code; the join sends it.
 */
final class ReductionAgentNameListener implements DialogInterface.OnClickListener {
	final PurchaseActivity activity;
	final EditText nameInput;
	ReductionAgentNameListener(PurchaseActivity purchaseActivity, EditText nameInput) {
		activity = purchaseActivity;
		this.nameInput = nameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HairzappApplication.getInstance().setStringPref("reductionSalesAgentName", nameInput.getText().toString().trim());
	}
}
