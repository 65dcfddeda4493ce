package com.syroren.hairsim;

import com.syroren.hairsim.model.Project;

import java.util.Iterator;

import io.realm.Realm;

/**
 * Realm transaction that calls upgrade on every stored Project. Because this runs as one
 * transaction, all upgrades are committed together or none are.
 */
final class ProjectUpdateTransaction implements Realm.Transaction {
	final RegisterActivity activity;
	ProjectUpdateTransaction(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void execute(Realm realm) {
		// The query returns all Project objects, so an empty store makes this loop do nothing.
		for (Iterator iterator = realm
				.where(Project.class)
				.findAll()
				.iterator(); iterator.hasNext();) {
			Project project = (Project) iterator.next();
			project.upgrade();
		}
	}
}
