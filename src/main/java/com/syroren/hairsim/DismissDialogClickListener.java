/*
 * Dialog button handler that closes the dialog whichever item was chosen, with no other effect.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
  final BookFragment fragment;

  DismissDialogClickListener(BookFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int item) {
    dialog.dismiss();
  }
}
