package com.syroren.hairsim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.syroren.hairzapp.R;

/**
 * Assigns each row view to its field by layout id. Ids, field name strings and classes must all
 * match ProjectsFragment$ProjectVH and the layout.
 */
public class ProjectsFragment$ProjectVH_ViewBinding<T extends ProjectsFragment$ProjectVH> implements Unbinder {
    protected T target;

    public ProjectsFragment$ProjectVH_ViewBinding(T target, View view) {
        this.target = target;

        // The id R.id.ivProjectImage differs from the field name. Renaming either one means
        // updating this line.
        target.combinationView = butterknife.a.c.b(view, R.id.ivProjectImage, "field 'combinationView'", com.syroren.hairsim.CombinationView.class);
        target.textView = butterknife.a.c.b(view, R.id.tvProjectText, "field 'textView'", TextView.class);
        target.ivDeleteProject = butterknife.a.c.b(view, R.id.ivDeleteProject, "field 'ivDeleteProject'", ImageView.class);
        target.tvDeleteProject = butterknife.a.c.b(view, R.id.tvDeleteProject, "field 'tvDeleteProject'", TextView.class);
        target.ivLockProject = butterknife.a.c.b(view, R.id.ivLockProject, "field 'ivLockProject'", ImageView.class);
        target.tvLockProjectCaption = butterknife.a.c.b(view, R.id.tvLockProjectCaption, "field 'tvLockProjectCaption'", TextView.class);
        target.ivEnter = butterknife.a.c.b(view, R.id.ivEnter, "field 'ivEnter'", ImageView.class);
        target.ivRename = butterknife.a.c.b(view, R.id.ivRename, "field 'ivRename'", ImageView.class);
    }

}
