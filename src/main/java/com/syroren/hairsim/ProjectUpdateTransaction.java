package com.syroren.hairsim;

import com.syroren.hairsim.model.Project;

import java.util.Iterator;

import io.realm.ah;
import io.realm.am;

final class ProjectUpdateTransaction implements am {
	final RegisterActivity activity;
	ProjectUpdateTransaction(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	/**
	 * Calls upgrade on every Project returned; with no projects, nothing changes.
	 */
	@Override
	public void a(ah realm) {
		for (Iterator iterator = realm
				.b(Project.class)
				.c()
				.iterator(); iterator.hasNext();) {
			Project project = (Project) iterator.next();
			project.upgrade();
		}
	}
}
