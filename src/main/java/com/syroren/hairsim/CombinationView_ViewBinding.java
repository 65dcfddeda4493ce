package com.syroren.hairsim;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c;

import com.syroren.hairzapp.R;

/**
 * Binds CombinationView's fields by layout id. The generic T lets subclasses reuse the same
 * bindings.
 */
public class CombinationView_ViewBinding<T extends CombinationView> implements Unbinder {
  protected T target;

  private View tvNumberView;

  private View bCMSwitchView;

  /**
   * Every annotated field in CombinationView needs a matching assignment here under the same name
   * and id.
   */
  public CombinationView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.horizontalScrollView1 = c.b(source, R.id.horizontalScrollView1, "field 'horizontalScrollView1'", HorizontalScrollView.class);
    target.ivColorSaturationMinus = c.b(source, R.id.ivColorSaturationMinus, "field 'ivColorSaturationMinus'", ImageView.class);
    target.ivColorSaturationPlus = c.b(source, R.id.ivColorSaturationPlus, "field 'ivColorSaturationPlus'", ImageView.class);
    target.ivColorBrightnessMinus = c.b(source, R.id.ivColorBrightnessMinus, "field 'ivColorBrightnessMinus'", ImageView.class);
    target.ivColorBrightnessPlus = c.b(source, R.id.ivColorBrightnessPlus, "field 'ivColorBrightnessPlus'", ImageView.class);
    target.ivColorContrastMinus = c.b(source, R.id.ivColorContrastMinus, "field 'ivColorContrastMinus'", ImageView.class);
    target.ivColorContrastPlus = c.b(source, R.id.ivColorContrastPlus, "field 'ivColorContrastPlus'", ImageView.class);
    target.ivColorHueMinus = c.b(source, R.id.ivColorHueMinus, "field 'ivColorHueMinus'", ImageView.class);
    target.ivColorHuePlus = c.b(source, R.id.ivColorHuePlus, "field 'ivColorHuePlus'", ImageView.class);
    target.ivColorReset = c.b(source, R.id.ivColorReset, "field 'ivColorReset'", ImageView.class);
    target.ivMeshReset = c.b(source, R.id.ivMeshReset, "field 'ivMeshReset'", ImageView.class);
    target.colorizationPlusMinusButtons = c.b(source, R.id.colorization_buttons, "field 'colorizationPlusMinusButtons'", FrameLayout.class);
    target.ivScaleUpWidth = c.b(source, R.id.ivScaleUpWidth, "field 'ivScaleUpWidth'", ImageView.class);
    target.ivScaleDownWidth = c.b(source, R.id.ivScaleDownWidth, "field 'ivScaleDownWidth'", ImageView.class);
    target.ivScaleUpHeight = c.b(source, R.id.ivScaleUpHeight, "field 'ivScaleUpHeight'", ImageView.class);
    target.ivScaleDownHeight = c.b(source, R.id.ivScaleDownHeight, "field 'ivScaleDownHeight'", ImageView.class);
    target.ivResetMask = c.b(source, R.id.ivResetMask, "field 'ivResetMask'", ImageView.class);
    // tvNumber is both a bound field and a click source. Its view is kept and given a listener
    // that names tvNumberClicked as the handler.
    view = c.a(source, R.id.tvNumber, "field 'tvNumber' and method 'tvNumberClicked'");
    target.tvNumber = c.c(view, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    tvNumberView = view;
    view.setOnClickListener(new TvNumberClickListener(this, target));
    target.ivUserPicture = c.b(source, R.id.ivUserPicture, "field 'ivUserPicture'", ImageView.class);
    target.wivHairstyle = c.b(source, R.id.ivHairstyle, "field 'wivHairstyle'", HairstyleView.class);
    target.llColorizationThumbnails = c.b(source, R.id.linearLayout1, "field 'llColorizationThumbnails'", LinearLayout.class);
    // bCMSwitchHairstyleImage is handled the same way: bound as a field, kept, and given a
    // listener naming bCMSwitchHairstyleImageClicked.
    view = c.a(source, R.id.bCMSwitchHairstyleImage, "field 'bCMSwitchHairstyleImage' and method 'bCMSwitchHairstyleImageClicked'");
    target.bCMSwitchHairstyleImage = c.c(view, R.id.bCMSwitchHairstyleImage, "field 'bCMSwitchHairstyleImage'", Button.class);
    bCMSwitchView = view;
    view.setOnClickListener(new SwitchHairstyleImageClickListener(this, target));
  }
}
