/*
 * Binds the eight view fields of a ProjectVH row holder to views found by id in the row view, and
 * clears them again on unbind. The constructor keeps the holder as target and fails if a required
 * view is missing or of another type. unbind nulls every field and then the target, so a second
 * call throws IllegalStateException. ButterKnife.bind in ProjectVH is what creates this binding.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.syroren.hairzapp.R;

public class ProjectsFragment$ProjectVH_ViewBinding<T extends ProjectsFragment.ProjectVH> implements Unbinder {
    protected T target;

    public ProjectsFragment$ProjectVH_ViewBinding(T target, View view) {
        this.target = target;

        // The string names the field for error messages. combinationView is bound to the view with
        // id ivProjectImage and cast to CombinationView.
        target.combinationView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ivProjectImage, "field 'combinationView'", com.syroren.hairsim.CombinationView.class);
        target.textView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvProjectText, "field 'textView'", TextView.class);
        target.ivDeleteProject = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ivDeleteProject, "field 'ivDeleteProject'", ImageView.class);
        target.tvDeleteProject = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvDeleteProject, "field 'tvDeleteProject'", TextView.class);
        target.ivLockProject = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ivLockProject, "field 'ivLockProject'", ImageView.class);
        target.tvLockProjectCaption = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tvLockProjectCaption, "field 'tvLockProjectCaption'", TextView.class);
        target.ivEnter = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ivEnter, "field 'ivEnter'", ImageView.class);
        target.ivRename = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ivRename, "field 'ivRename'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.combinationView = null;
        target.textView = null;
        target.ivDeleteProject = null;
        target.tvDeleteProject = null;
        target.ivLockProject = null;
        target.tvLockProjectCaption = null;
        target.ivEnter = null;
        target.ivRename = null;

        // Clearing target releases the holder and arms the check above for repeated calls.
        this.target = null;
    }
}
