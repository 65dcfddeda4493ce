/*
 * Binds eight views of a RegisterActivity layout into the activity's fields by id and clears them
 * again in unbind, attaching no click listeners. Each lookup throws if the id is absent or the
 * view has the wrong type, and unbind throws on a second call because it clears target.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syroren.hairzapp.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // etKey, bRegister and the others must be non-private fields of RegisterActivity, since they
    // are assigned directly here.
    target.etKey = Utils.findRequiredViewAsType(source, R.id.etKey, "field 'etKey'", EditText.class);
    target.bRegister = Utils.findRequiredViewAsType(source, R.id.bRegister, "field 'bRegister'", Button.class);
    target.cbAGB = Utils.findRequiredViewAsType(source, R.id.cbAGB, "field 'cbAGB'", CheckBox.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.bScanQR = Utils.findRequiredViewAsType(source, R.id.bScanQR, "field 'bScanQR'", Button.class);
    target.bAGB = Utils.findRequiredViewAsType(source, R.id.bAGB, "field 'bAGB'", Button.class);
    target.rlLicense = Utils.findRequiredViewAsType(source, R.id.rlLicense, "field 'rlLicense'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etKey = null;
    target.bRegister = null;
    target.cbAGB = null;
    target.tvText = null;
    target.tvTitle = null;
    target.bScanQR = null;
    target.bAGB = null;
    target.rlLicense = null;

    // Cleared last, so a repeated unbind hits the check at the top.
    this.target = null;
  }
}
