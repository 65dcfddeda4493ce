/*
 * Replaces the stored hairstyle catalogue with the server's JSON and tells local receivers the
 * result as type 3 response intents. On success, one Realm transaction deletes every hairstyle,
 * its colorized variants and all tags, imports the JSON and calls refreshLinks on each project.
 * The handler then updates the check preferences, calls pruneMissingHairstyles and broadcasts
 * response 2 with the missing ids. On failure it broadcasts response 4 with the status and body
 * and logs an event.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;

import cz.msebera.android.httpclient.Header;

import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Hairstyle;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.Tag;

import io.realm.exceptions.RealmException;

import java.util.Date;

final class LoadHairstylesResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
  final WorkerIntentService service;

  LoadHairstylesResponseHandler(WorkerIntentService service) {
    super();
    this.service = service;
  }

  @Override
  public final void onStart() {
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    // Decodes the body with the platform default charset.
    final String json = new String(responseBody);
    final io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
    // Counted before the rebuild, so the code below can tell whether the number of hairstyles
    // changed.
    final long countBefore = realm.where(Hairstyle.class).count();
    realm.beginTransaction();
    try {
      for (final Hairstyle hs : realm.where(Hairstyle.class).findAll()) {
        for (final ColorizedHairstyle chs : hs.getColorizedHairstyles()) {
          if (chs.hasSavedTransform() && chs.getSavedTransform().isValid()) {
            // Saved transforms are cleared before their colorized hairstyles are deleted, and only
            // when present and still valid.
            chs.getSavedTransform().clear();
          }
        }
        hs.getColorizedHairstyles().deleteAllFromRealm();
      }
      realm.where(Hairstyle.class).findAll().deleteAllFromRealm();
      realm.where(Tag.class).findAll().deleteAllFromRealm();
      realm.createOrUpdateAllFromJson(Hairstyle.class, json);
      for (final Project p : realm.where(Project.class).findAll()) {
        p.refreshLinks(realm);
      }
      realm.commitTransaction();
    } catch (RealmException | IllegalArgumentException e) {
      HairzappApplication.trackSimpleEvent("api", "createOrUpdateAllFromJson-exception");
      realm.cancelTransaction();
    }
    final long countAfter = realm.where(Hairstyle.class).count();
    realm.close();
    if (countBefore != countAfter) {
      // A changed count zeroes the last-check time so the day test below passes at once; 40
      // hairstyles before and 42 after forces getMissingHairstyleIds on this response.
      HairzappApplication.getInstance().setLongPref("lastHairstyleCheck", 0L);
    }
    HairzappApplication.getInstance().setBoolPref("reloadHairstylesNecessary", false);
    HairzappApplication.getInstance().pruneMissingHairstyles();
    int[] missingIds = null;
    // re-check missing hairstyles at most once a day
    if (new java.util.Date().getTime() -
        HairzappApplication.getInstance().getLongPref("lastHairstyleCheck") >
        DateUtils.DAY_IN_MILLIS) {
      // Inside that window missingIds stays null and the broadcast
      // carries a null extra.
      missingIds = HairzappApplication.getInstance().getMissingHairstyleIds();
    }
    final Intent intent = WorkerIntentService.createResponseIntent(3);
    intent.putExtra("response", 2);
    intent.putExtra("missingHairstyles", missingIds);
    LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                      Throwable e) {
    ApiClient.printHeaders(headers);
    final Intent intent = WorkerIntentService.createResponseIntent(3);
    intent.putExtra("response", 4);
    intent.putExtra("statusCode", statusCode);
    intent.putExtra("responseBody", responseBody);
    LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    HairzappApplication.trackLabeledEvent("api", "loadMyHairstyles_failure",
        "code" + statusCode);
  }
}
