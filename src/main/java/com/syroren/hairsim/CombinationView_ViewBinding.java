/*
 * Connects a CombinationView to the views of its inflated layout. The constructor looks up each
 * annotated view by id, casts it to the field's type and stores it in the target. It also attaches
 * click listeners to the number label and to the image switch button. unbind reverses this by
 * clearing every field and both listeners, and it can run only once per binding. The two views
 * with listeners are kept in fields so unbind can detach their listeners after the target's fields
 * are cleared.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syroren.hairzapp.R;

public class CombinationView_ViewBinding<T extends CombinationView> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View tvNumberView;

  private View bCMSwitchView;

  /**
   * Each lookup is required, so a missing id or a wrong view type throws an error naming the
   * quoted field. The layout must therefore contain all of these views.
   */
  public CombinationView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.horizontalScrollView1 = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView1, "field 'horizontalScrollView1'", HorizontalScrollView.class);
    target.ivColorSaturationMinus = Utils.findRequiredViewAsType(source, R.id.ivColorSaturationMinus, "field 'ivColorSaturationMinus'", ImageView.class);
    target.ivColorSaturationPlus = Utils.findRequiredViewAsType(source, R.id.ivColorSaturationPlus, "field 'ivColorSaturationPlus'", ImageView.class);
    target.ivColorBrightnessMinus = Utils.findRequiredViewAsType(source, R.id.ivColorBrightnessMinus, "field 'ivColorBrightnessMinus'", ImageView.class);
    target.ivColorBrightnessPlus = Utils.findRequiredViewAsType(source, R.id.ivColorBrightnessPlus, "field 'ivColorBrightnessPlus'", ImageView.class);
    target.ivColorContrastMinus = Utils.findRequiredViewAsType(source, R.id.ivColorContrastMinus, "field 'ivColorContrastMinus'", ImageView.class);
    target.ivColorContrastPlus = Utils.findRequiredViewAsType(source, R.id.ivColorContrastPlus, "field 'ivColorContrastPlus'", ImageView.class);
    target.ivColorHueMinus = Utils.findRequiredViewAsType(source, R.id.ivColorHueMinus, "field 'ivColorHueMinus'", ImageView.class);
    target.ivColorHuePlus = Utils.findRequiredViewAsType(source, R.id.ivColorHuePlus, "field 'ivColorHuePlus'", ImageView.class);
    target.ivColorReset = Utils.findRequiredViewAsType(source, R.id.ivColorReset, "field 'ivColorReset'", ImageView.class);
    target.ivMeshReset = Utils.findRequiredViewAsType(source, R.id.ivMeshReset, "field 'ivMeshReset'", ImageView.class);
    target.colorizationPlusMinusButtons = Utils.findRequiredViewAsType(source, R.id.colorization_buttons, "field 'colorizationPlusMinusButtons'", FrameLayout.class);
    target.ivScaleUpWidth = Utils.findRequiredViewAsType(source, R.id.ivScaleUpWidth, "field 'ivScaleUpWidth'", ImageView.class);
    target.ivScaleDownWidth = Utils.findRequiredViewAsType(source, R.id.ivScaleDownWidth, "field 'ivScaleDownWidth'", ImageView.class);
    target.ivScaleUpHeight = Utils.findRequiredViewAsType(source, R.id.ivScaleUpHeight, "field 'ivScaleUpHeight'", ImageView.class);
    target.ivScaleDownHeight = Utils.findRequiredViewAsType(source, R.id.ivScaleDownHeight, "field 'ivScaleDownHeight'", ImageView.class);
    target.ivResetMask = Utils.findRequiredViewAsType(source, R.id.ivResetMask, "field 'ivResetMask'", ImageView.class);
    // The label is first found as a plain View so the same object can take the click listener;
    // castView then checks its type before it is stored in the field.
    view = Utils.findRequiredView(source, R.id.tvNumber, "field 'tvNumber' and method 'tvNumberClicked'");
    target.tvNumber = Utils.castView(view, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    tvNumberView = view;
    view.setOnClickListener(new NumberClickedAction(this, target));
    target.ivUserPicture = Utils.findRequiredViewAsType(source, R.id.ivUserPicture, "field 'ivUserPicture'", ImageView.class);
    target.wivHairstyle = Utils.findRequiredViewAsType(source, R.id.ivHairstyle, "field 'wivHairstyle'", HairstyleView.class);
    target.llColorizationThumbnails = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'llColorizationThumbnails'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bCMSwitchHairstyleImage, "field 'bCMSwitchHairstyleImage' and method 'bCMSwitchHairstyleImageClicked'");
    target.bCMSwitchHairstyleImage = Utils.castView(view, R.id.bCMSwitchHairstyleImage, "field 'bCMSwitchHairstyleImage'", Button.class);
    bCMSwitchView = view;
    view.setOnClickListener(new SwitchHairstyleImageClickedAction(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against running unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.horizontalScrollView1 = null;
    target.ivColorSaturationMinus = null;
    target.ivColorSaturationPlus = null;
    target.ivColorBrightnessMinus = null;
    target.ivColorBrightnessPlus = null;
    target.ivColorContrastMinus = null;
    target.ivColorContrastPlus = null;
    target.ivColorHueMinus = null;
    target.ivColorHuePlus = null;
    target.ivColorReset = null;
    target.ivMeshReset = null;
    target.colorizationPlusMinusButtons = null;
    target.ivScaleUpWidth = null;
    target.ivScaleDownWidth = null;
    target.ivScaleUpHeight = null;
    target.ivScaleDownHeight = null;
    target.ivResetMask = null;
    target.tvNumber = null;
    target.ivUserPicture = null;
    target.wivHairstyle = null;
    target.llColorizationThumbnails = null;
    target.bCMSwitchHairstyleImage = null;
    // Listeners are removed through the saved views, because the target's fields were already set
    // to null above.
    tvNumberView.setOnClickListener(null);
    tvNumberView = null;
    bCMSwitchView.setOnClickListener(null);
    bCMSwitchView = null;
    this.target = null;
  }
}
