/*
 * Realm transaction that loads the bundled Hairstyles.json asset and creates or updates Hairstyle
 * objects from it.
 */
package com.syroren.hairsim;

import android.content.res.AssetManager;

import com.syroren.hairsim.model.Hairstyle;

import java.io.IOException;

final class HairstylesImportTransaction implements io.realm.Realm.Transaction {
  final WorkerIntentService service;
  final AssetManager assetManager;

  HairstylesImportTransaction(WorkerIntentService service, AssetManager assetManager) {
    this.service = service;
    this.assetManager = assetManager;
  }

  @Override
  public final void execute(io.realm.Realm realm) {
    try {
      realm.createOrUpdateAllFromJson(Hairstyle.class, assetManager.open("Hairstyles.json"));
    } catch (IOException e) {
      // An unreadable asset is only printed, so the transaction completes without changes.
      e.printStackTrace();
    }
  }
}
