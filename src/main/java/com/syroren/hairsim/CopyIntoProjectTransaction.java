package com.syroren.hairsim;

import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.ProjectLink;
import com.syroren.hairsim.model.Transform;

/**
 * Stores the last capture as the mask at the link's position, copying the project first when
 * copyAsNew is set.
 */
final class CopyIntoProjectTransaction implements io.realm.Realm.Transaction {
  final CameraFragment fragment;
  final boolean copyAsNew;
  final int width;
  final int height;

  CopyIntoProjectTransaction(final CameraFragment fragment, final boolean copyAsNew,
                             final int width, final int height) {
    this.fragment = fragment;
    this.copyAsNew = copyAsNew;
    this.width = width;
    this.height = height;
  }

  @Override
  public final void execute(final io.realm.Realm realm) {
    final ProjectLink pl = realm.where(ProjectLink.class).findFirst();
    Project newProject = pl.getProject();
    if (copyAsNew) {
      // The new id is one above the value read for "id" (41 gives 42). The copy takes the old
      // project's favorites, and the link moves to it.
      newProject = realm.createObject(Project.class,
          Integer.valueOf(realm.where(Project.class).max("id").intValue() + 1));
      newProject.copyFrom(realm, pl.getProject().getFavorites());
      pl.setProject(newProject);
    }
    AppUtils.copyFile(HairzappApplication.getInstance().getLastCapturePath(),
        newProject.getMaskPath(pl.getPosition()));
    final Transform transform = new Transform();
    transform.reset(width, height);

    // The default transform is flipped only when mirrorPerDefault (default true) is on and camera
    // id 0 is in use.
    if (HairzappApplication.getInstance().getBoolPref("mirrorPerDefault", true) &&
        HairzappApplication.getInstance().getCameraId() == 0) {
      transform.flip();
    }

    newProject.setTransformation(realm, pl.getPosition(), transform);
    final ColorizationParameters parms = new ColorizationParameters();
    parms.reset();
    newProject.setColorization(realm, pl.getPosition(), parms);
  }
}
