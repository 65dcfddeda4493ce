/*
 * Builds the settings screen and runs actions when an entry is tapped. onCreate loads the
 * preference XML, removes many entries from their categories and fills summaries for version,
 * device id, installed hairstyle count, connection state and registration. onPreferenceTreeClick
 * logs each tap and then acts by key; handled keys return true, while version and unknown keys go
 * on to the superclass. Several actions reset stored preferences and open RegisterActivity, and
 * the feedback mail reuses summaries written in onCreate.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class SettingsFragment extends PreferenceFragment {

        /**
         * Counts taps on the version entry for this fragment instance; it starts at 0 again
         * whenever the fragment is recreated.
         */
        private int versionTapCount = 0;

        @Override
        public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
                // Every tap is logged with its key before dispatch, including keys the switch does
                // not handle.
                HairzappApplication.trackLabeledEvent("ui_action", "preference", preference.getKey());

                switch (preference.getKey()) {
                case "connection":
                        // The connection entry only shows the state set in onCreate; the tap is
                        // consumed without action.
                        return true;
                case "manual":
                        try {
                                Intent pdfViewerIntent = new Intent(Intent.ACTION_VIEW);
                                pdfViewerIntent.setType("application/pdf");
                                PackageManager pm = getActivity().getPackageManager();
                                // Only activities that can view application/pdf through the
                                // default category count; an empty list means no PDF viewer is
                                // installed.
                                List<ResolveInfo> list = pm.queryIntentActivities(pdfViewerIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                if (list.size() == 0) {
                                        // The dialog's first button opens a store search for PDF
                                        // apps, and the second does nothing.
                                        UniversalDialogFragment.showMessageWithTwoButtons((FragmentActivity) getActivity(),
                                                getString(R.string.settingsPdfReaderNeededTitle),
                                                getString(R.string.settingsPdfReaderNeededMsg),
                                                new PdfReaderNeededClickListener(this),
                                                getString(R.string.settingsPdfReaderNeededStoreButton),
                                                new PdfReaderLaterClickListener(this),
                                                getString(R.string.settingsPdfReaderNeededLaterButton)
                                        );
                                } else {
                                        // copy the manual from the raw resources to a file a pdf viewer can open
                                        InputStream inputStream = this.getResources().openRawResource(R.raw.manual);
                                        // The copy goes to the app's external files directory and
                                        // replaces any earlier manual.pdf, because
                                        // FileOutputStream truncates the file.
                                        File outputFile = new File(HairzappApplication.getInstance().getExternalFilesDir(null), "manual.pdf");
                                        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                                        byte buf[] = new byte[1024];
                                        int len;
                                        // The raw resource is copied in 1024-byte chunks until
                                        // read reports the end of the stream.
                                        while((len = inputStream.read(buf)) > 0) {
                                                fileOutputStream.write(buf, 0, len);
                                        }
                                        if (inputStream != null) {
                                                inputStream.close();
                                        }
                                        fileOutputStream.close();
                                        pdfViewerIntent = new Intent(Intent.ACTION_VIEW);
                                        // The viewer gets a file URI to the copy; NO_HISTORY keeps
                                        // it out of the back stack once left, and the chooser lets
                                        // the user pick a viewer.
                                        pdfViewerIntent.setDataAndType(Uri.fromFile(outputFile), "application/pdf");
                                        pdfViewerIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        startActivity(Intent.createChooser(pdfViewerIntent, "Open File"));
                                }
                        } catch (IOException e) {
                                e.printStackTrace();
                                // If reading or writing the manual fails, the online manual is
                                // opened in a browser instead.
                                Intent hairZappWeb = new Intent(Intent.ACTION_VIEW);
                                hairZappWeb.setData(Uri.parse("http://www.app-vendor.example/manual"));
                                startActivity(hairZappWeb);
                        }
                        return true;

                case "restoreProjects":
                        // Bundled projects are copied first, then the default projects are
                        // created.
                        AppUtils.copyAssetProjects();
                        AppUtils.createDefaultProjects();
                        return true;
                case "refreshFilter":
                        // Marks a rejoin and a hairstyle reload as pending and zeroes the
                        // last-check time, then opens RegisterActivity while this screen stays
                        // open.
                        HairzappApplication.getInstance().setBoolPref("forceRejoin", true);
                        HairzappApplication.getInstance().setBoolPref("reloadHairstylesNecessary", true);
                        HairzappApplication.getInstance().setLongPref("lastHairstyleCheck", 0);

                        // reset wannaDownload
                        HairzappApplication.getInstance().setBoolPref("wannaDownloadSaidNo", false);

                        startActivity(new Intent(getActivity(), RegisterActivity.class));
                        return true;
                case "cleanup":
                        HairzappApplication.getInstance().setBoolPref("forceRejoin", true);
                        // cleanup resets the same flags plus both stored version codes to 0, and
                        // finishes the hosting activity after starting RegisterActivity, so back
                        // navigation does not return here.
                        HairzappApplication.getInstance().setIntPref("versionCodeInstalled", 0);
                        HairzappApplication.getInstance().setIntPref("versionCodeExpansionFileExtracted", 0);

                        HairzappApplication.getInstance().setBoolPref("reloadHairstylesNecessary", true);
                        HairzappApplication.getInstance().setLongPref("lastHairstyleCheck", 0);

                        startActivity(new Intent(getActivity(), RegisterActivity.class));
                        getActivity().finish();
                        return true;
                case "feedback":
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // message/rfc822 asks for apps that send mail; the recipient and subject
                        // are filled in, and the body gets a blank line before an internal block.
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@app-vendor.example" });
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settingsProblemMailTitle));
                        StringBuilder text = new StringBuilder(getString(R.string.settingsProblemMailBody));
                        text.append("\n\n");
                        text.append("Internal information:\n");
                        // The internal block lists the application id, the two key values, the
                        // version and hairstyle-count summaries and the registration serial, one
                        // per line.
                        text.append(getString(R.string.applicationId) + "\n");
                        text.append(HairzappApplication.getInstance().getPrivateKey() + "/" + HairzappApplication.getInstance().getPublicKey() + "\n");
                        // These summaries are the ones written in onCreate; version and
                        // numHairstyles are not removed there, so findPreference finds them.
                        text.append(findPreference("version").getSummary() + "\n");
                        text.append(findPreference("numHairstyles").getSummary() + "\n");
                        text.append(RegistrationStore.getInstance().getSerial() + "\n");
                        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
                        startActivity(intent);
                        return true;
                case "update":
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        // Opens the app's store page in whatever app handles the link.
                        marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.hairapp"));
                        startActivity(marketIntent);
                        return true;
                case "version":
                        // The pre-increment makes the tenth tap toggle the color manager and show
                        // its new state; taps 11 and later do not toggle again until the fragment
                        // is recreated.
                        if (++versionTapCount == 10) {
                                HairzappApplication.getInstance().setColorManager(!HairzappApplication.getInstance().isColorManager());
                                Toast.makeText(getActivity(), "Colormanager: " + (HairzappApplication.getInstance().isColorManager() ? "ON" : "OFF"), Toast.LENGTH_LONG).show();
                        }
                        // break rather than return, so this tap also goes on to the superclass.
                        break;

                case "showHintsAgain":
                        final String[] resetKeys = {
                                "hintMessageShownMask",
                                "hintMessageShownCommunity",
                                "hintMessageShownFavorites",
                                "networkHintCaseShown",
                        };
                        // Each listed hint flag is set to false; a flag missing from this array
                        // keeps its value.
                        for (String resetKey : resetKeys) {
                                HairzappApplication.getInstance().setBoolPref(resetKey, false);
                        }
                        return true;
                }

                // Reached for version and for any key without a case above.
                return super.onPreferenceTreeClick(preferenceScreen, preference);
        }


        @Override
        public final void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // The XML must be loaded before findPreference, and the four casts assume those
                // keys are PreferenceCategory entries.
                addPreferencesFromResource(R.xml.preferences);
                PreferenceCategory problems = (PreferenceCategory) findPreference("problems");
                PreferenceCategory support = (PreferenceCategory) findPreference("support");
                PreferenceCategory license = (PreferenceCategory) findPreference("license");
                PreferenceCategory appinfo = (PreferenceCategory) findPreference("appinfo");

                // problems
                problems.removePreference(findPreference("manual"));
                // Each entry is looked up in the whole hierarchy and then removed from the
                // category it is listed under here, as with the manual entry above.
                problems.removePreference(findPreference("restoreProjects"));
                problems.removePreference(findPreference("refreshFilter"));


                support.removePreference(findPreference("ads"));

                support.removePreference(findPreference("slideshow"));

                license.removePreference(findPreference("installPackage"));
                support.removePreference(findPreference("myhairzappnetwork"));
                license.removePreference(findPreference("addCredits"));

                license.removePreference(findPreference("shop"));
                license.removePreference(findPreference("deregister"));
                appinfo.removePreference(findPreference("licenseinfo"));
                appinfo.removePreference(findPreference("mirrorPerDefault"));
                appinfo.removePreference(findPreference("showExampleProjects"));

                // This fixed string is also copied into the feedback mail.
                findPreference("version").setSummary("3.26 (174)");

                // The device's ANDROID_ID is inserted into the settingsUUID string resource.
                final String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                findPreference("uuid").setSummary(getString(R.string.settingsUUID, androidId));

                // A Realm is opened just for counting and closed right after; scanHairstyleFiles
                // runs first so the count follows the scan.
                io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
                HairzappApplication.getInstance().scanHairstyleFiles();
                findPreference("numHairstyles").setSummary(getString(R.string.settingsNumInstalledHairstyles,
                                Project.queryHairstyles(realm, null, null).size()));
                realm.close();

                // The title is chosen once at creation and is not updated if connectivity changes
                // while the screen is open.
                findPreference("connection").setTitle(
                                ApiClient.isNetworkAvailable() ? R.string.settingsInternetAvailable : R.string.settingsInternetNotAvailable);

                // The summary is built from the stored userId preference and the application's two
                // key values.
                findPreference("registration").setSummary(
                                String.format("Benutzernummer %s - Schlüssel 1 %s - Schlüssel 2 %s",
                                                HairzappApplication.getInstance().getStringPref("userId"),
                                                HairzappApplication.getInstance().getPrivateKey(),
                                                HairzappApplication.getInstance().getPublicKey()));
        }
}
