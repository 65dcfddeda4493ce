/*
 * Realm transaction that stores a transform as one project's transformation for one perspective;
 * smoothImage runs it through executeTransaction, so the write happens within a Realm transaction.
 */
package com.syroren.hairsim;

import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.Transform;

import io.realm.Realm;

final class SmoothTransaction implements Realm.Transaction
{
    final Project project;
    final int perspective;
    final Transform state;

    SmoothTransaction(Project project, int perspective, Transform state)
    {
        this.project = project;
        this.perspective = perspective;
        this.state = state;
    }

    @Override
    public final void execute(Realm realm)
    {
        project.setTransformation(realm, perspective, state);
    }
};
