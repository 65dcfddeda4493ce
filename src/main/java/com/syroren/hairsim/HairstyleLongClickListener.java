/*
 * Long-press handler for the color buttons: a button with no colorization yet gets a new one
 * stored in Realm and selected, while a button that has one loses it, unless its color id is 0.
 * colorIds and colorizationList are kept parallel by index through each add and remove, and every
 * path closes the Realm instance opened at the start.
 */
package com.syroren.hairsim;

import android.graphics.Color;
import android.view.View;

import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairzapp.R;

import io.realm.Realm;

final class HairstyleLongClickListener implements View.OnLongClickListener
{
	final CombinationView view;

	HairstyleLongClickListener(CombinationView view)
	{
		this.view = view;
	}

	@Override
	public boolean onLongClick(final View v)
	{
		final Realm realm = Realm.getDefaultInstance();
		int index = view.colorIds.indexOf(v.getId());
		if (index < 0)
		{
			int hairstyleImageId;
			// When the switch button has a tag, it is used as the image id instead of the
			// hairstyle id.
			if (view.bCMSwitchHairstyleImage.getTag() != null)
				hairstyleImageId = (int) view.bCMSwitchHairstyleImage.getTag();
			else
				hairstyleImageId = view.selectedCombination.getHairstyleId();


			// The new entry takes the clicked button's id as its color id and carries the
			// hairstyle view's current layer adjustments.
			ColorizedHairstyle hairstyle = new ColorizedHairstyle(view.selectedCombination.getHairstyleId(), v.getId(), hairstyleImageId, view.wivHairstyle.layerAdjustments);


			view.colorIds.add(hairstyle.getColorId());
			realm.beginTransaction();
			hairstyle = realm.copyToRealm(hairstyle);
			view.colorizationList.add(hairstyle);
			HairzappApplication.getInstance().setBoolPref("suppressHairFragmentUpdateColorizedHairstyleOnce", true);

			realm.commitTransaction();
			if (hairstyle.isDefaultColorization())
				v.setBackgroundColor(Color.BLACK);

			v.setSelected(true);
			view.setCombination(hairstyle);

		}
		else
		{
			ColorizedHairstyle hairstyle = view.colorizationList.get(index);
			if (hairstyle.getColorId() == 0)
			{
				//can delete color only if not default
				realm.close();
				return true;
			}

			realm.beginTransaction();
			view.colorizationList.deleteFromRealm(index);
			realm.commitTransaction();
			view.colorIds.remove(index);
			v.setBackgroundResource(R.drawable.colorization_button);
			v.setSelected(false);
			// After a removal the first remaining colorization becomes selected; with none left,
			// the selection is not changed here.
			if (view.colorizationList.size() > 0)
			{
				view.setCombination(view.colorizationList.get(0));
			}
		}

		// Reached after an add or a removal, but not after the refused removal of color id 0.
		HairzappApplication.getInstance().exportData();

		realm.close();

		return true;
	}
}
