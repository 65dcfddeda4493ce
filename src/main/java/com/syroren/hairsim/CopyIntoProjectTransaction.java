/*
 * Realm transaction that copies the last capture file to the mask path of the current position,
 * either in the current project or in a new copy of it. It then gives that position a fresh
 * transform sized to width and height, and reset colorization parameters. The transform is
 * mirrored when mirrorPerDefault (true by default) is set and the camera id is 0.
 */
package com.syroren.hairsim;

import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairsim.model.Transform;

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
    // Expects an AppState row to exist; its project and position select where the capture goes.
    final AppState appState = realm.where(AppState.class).findFirst();
    Project newProject = appState.getProject();
    if (copyAsNew) {
      // The new id is the current maximum plus one, so ids 1 to 7 yield 8; the copy takes the old
      // project's favorites and becomes the app's project.
      newProject = realm.createObject(Project.class,
          Integer.valueOf(realm.where(Project.class).max("id").intValue() + 1));
      newProject.copyFrom(realm, appState.getProject().getFavorites());
      appState.setProject(newProject);
    }
    AppUtils.copyFile(HairzappApplication.getInstance().getLastCapturePath(),
        newProject.getMaskPath(appState.getPosition()));
    final Transform transform = new Transform();
    transform.reset(width, height);

    if (HairzappApplication.getInstance().getBoolPref("mirrorPerDefault", true) &&
        HairzappApplication.getInstance().getCameraId() == 0) {
      transform.flip();
    }

    newProject.setTransformation(realm, appState.getPosition(), transform);
    final ColorizationParameters parms = new ColorizationParameters();
    parms.reset();
    newProject.setColorization(realm, appState.getPosition(), parms);
  }
}
