package com.syroren.hairsim;

import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;

import io.realm.Realm;

/**
 * Makes the colorId 0 colorization of the given hairstyle the project's current one.
 */
final class HairstyleColorTransaction implements Realm.Transaction
{
	final ColorizeDialogClickListener parent;
	final Integer hairstyleId;

	HairstyleColorTransaction(ColorizeDialogClickListener parent, Integer hairstyleId)
	{
		this.parent = parent;
		this.hairstyleId = hairstyleId;
	}

	@Override
	public void execute(final Realm realm)
	{
		final ColorizedHairstyle colorizedHairstyle = realm.where(ColorizedHairstyle.class)
			.equalTo("hairstyleId", hairstyleId).equalTo("colorId", 0)
			.findFirst();

		Project project = realm.where(AppState.class)
			.findFirst().getProject();

		// hairstyle ids from 500 to 699 must match the project's flag
		boolean female = hairstyleId >= 500 && hairstyleId < 700;

		// An unknown id or a gender mismatch takes the cancelTransaction() branch. For example, id 550 on a
		// non-female project.
		if (colorizedHairstyle == null || female != project.isFemale())
		{
			realm.cancelTransaction();
		}
		else
		{
			// Reloads the project's list first when the found colorization is missing from it.
			if(!project.getColorizedHairstyles(realm).contains(colorizedHairstyle))
				project.reloadColorizedHairstyles(realm);

			project.setLastHairstyle(colorizedHairstyle);
		}
	}
}
