/*
 * Runs one job per intent on the IntentService worker thread: type 0 prepares local data
 * (hairstyle import, encrypted copies, default projects, expansion file extraction) and reports
 * progress, while types 1 to 3 start network requests whose handlers take over. Progress and
 * results go out through createResponseIntent with a response extra: 3 for progress, 2 for setup
 * finished, and a separate type 4 intent when the expansion file is missing. Preferences stored in
 * HairzappApplication decide which setup steps run, so a finished step is skipped on later starts.
 */
package com.syroren.hairsim;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairsim.imageloader.AssetLoader;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Background worker. The int extra "type" picks the job, and answers go out as local broadcasts
 * with action com.syroren.hairsim.actionResponse.
 */
public class WorkerIntentService extends IntentService
{
	/**
	 * The name argument is ignored; both constructors use the same worker name.
	 */
	public WorkerIntentService(String name)
	{
		super("WorkerIntentService");
	}

	/**
	 * The system creates the service through this no-argument constructor.
	 */
	public WorkerIntentService()
	{
		super("WorkerIntentService");

	}

	@Override
	protected void onHandleIntent(Intent workIntent)
	{
		// A missing type gives -1, which no case matches, so the intent is dropped.
		int type = workIntent.getIntExtra("type", -1);
		switch (type)
		{
			case 0:
			{
				//see if the installed version differs

				int step;
				int versionCodeInstalled = HairzappApplication.getInstance().getIntPref("versionCodeInstalled", 0);
				// The setup block runs while the stored value differs from 174; it writes 174 only
				// at its end, so a run cut short repeats on the next start.
				if (versionCodeInstalled != 174)
				{
					if (HairzappApplication.getInstance().getBoolPref("firstUse", true))
					{
						// firstUse defaults to true, so a fresh install runs initFirstUse; the
						// flag is cleared near the end of this block.
						AssetLoader.initFirstUse();
					}

					sendProgress(1, 0, 0);// send progress step 1
					sendProgress(2, 0, 0);// send progress step 2

					AssetManager assetMgr = getAssets();
					Realm realm = Realm.getDefaultInstance();
					Realm.Transaction hairstylesImportTransaction  = new HairstylesImportTransaction(this, assetMgr);
					// Runs synchronously on this worker thread, so the import is committed before
					// the asset copy starts.
					realm.executeTransaction(hairstylesImportTransaction);
					realm.close();

					int count = 0;
					// Starts empty so a failed listing skips the loop instead of iterating over
					// null.
					String[] list = new String[0];
					try
					{
						list = assetMgr.list("hairstyles");
					}
					catch (IOException e)
					{
						HairzappApplication.trackSimpleEvent("error", "ioexception-copy-hairstyles");
					}
					for (String path : list)
					{
						try
						{
							InputStream inputStream = assetMgr.open("hairstyles" + File.separator + path);
							if (AppUtils.saveEncrypted(inputStream, path, true))
							{
								count++;
							}
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						// Sent after every file, copied or not, so subStep counts successes; with
						// 10 files and one failure the last message reads 9 of 10.
						sendProgress(3, count, list.length);// send progress step 3

					}
					HairzappApplication.getInstance().scanHairstyleFiles();

					// Read before 174 is written below: a stored value above 0 means an earlier
					// install, which needs its hairstyles reloaded.
					if (HairzappApplication.getInstance().getIntPref("versionCodeInstalled", 0) > 0)
					{
						HairzappApplication.getInstance().setBoolPref("reloadHairstylesNecessary", true);
					}

					sendProgress(3, 0, 0);// send progress step 3
					AppUtils.copyAssetProjects();
					// step tells the expansion check below which progress step to report: 5 after
					// a full setup, 1 when setup was skipped.
					step = 5;

					sendProgress(4, 0, 0);// send progress step 4
					AppUtils.createDefaultProjects();

					if ("com.syroren.hairzapp".equals("com.syroren.hairConcept")
						&& RegistrationStore.getInstance().isRegistrationStored() &&
						RegistrationStore.getInstance().getSerial().length() == 0)
					{
						RegistrationStore.getInstance().setRegistered(false);
					}
					HairzappApplication.getInstance().setBoolPref("firstUse", false);

					HairzappApplication.getInstance().setIntPref("versionCodeInstalled", 174);
					HairzappApplication.getInstance().setBoolPref("forceRejoin", true);
					HairzappApplication.getInstance().setLicense(false);
				}
				else
				{
					step = 1;
				}

				// Extraction is retried on each start until it succeeds once, which stores 158 in
				// versionCodeExpansionFileExtracted.
				if (HairzappApplication.getInstance().getIntPref("versionCodeExpansionFileExtracted", 0) != 158)
				{
					//check if expansion file is present

					File expansionFile = new File(AppUtils.getObbFile(this));
					if (expansionFile.exists() && expansionFile.canRead())
					{
						sendProgress(step, 0, 0);
						// deleteFile false keeps the expansion file on disk after extraction.
						boolean extracted = extractZip(expansionFile, true, false);
						HairzappApplication.getInstance().scanHairstyleFiles();
						// A failed extraction is not marked, so the next start tries again.
						if (extracted) HairzappApplication.getInstance().setIntPref("versionCodeExpansionFileExtracted", 158);
						// Set whether or not extraction succeeded.
						HairzappApplication.getInstance().setBoolPref("reloadHairstylesNecessary", true);
						HairzappApplication.trackLabeledEvent("expansion_file", "installed", String.valueOf(HairzappApplication.getInstance().getHairstyleIds().length));
					}
					else if (!HairzappApplication.getInstance().getFlag("wannaDownloadSaidNo"))
					{
						// Missing file and no earlier refusal: a type 4 response goes out and the
						// job ends without the completion message below.
						Intent intent = createResponseIntent(4);
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
						HairzappApplication.trackSimpleEvent("expansion_file", "missing");
						return;
					}
				}

				// Completion message: type 0 with response 2.
				Intent intent = createResponseIntent(0);
				intent.putExtra("response", 2);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				return;
			}

			case 1:
			{
				final int stylingId = workIntent.getIntExtra("hairid", -1);
				RequestParams params = new RequestParams();
				params.put("hairid", stylingId);
				final Date dateStarted = new Date();
				// The zip lands in the app's files folder named after the id, e.g. 37.zip for
				// hairid 37.
				final File zipFile = new File(getFilesDir(), stylingId + ".zip");
				// The post only starts the request; HairstyleDownloadHandler gets the target file,
				// the id and the start time for handling the answer.
				ApiClient.getInstance().post("api2/download-one-hairstyle", params, new HairstyleDownloadHandler(this, zipFile, stylingId, dateStarted), true);
				break;
			}

			case 2:
			{
				// The join request's answer goes to SimpleResponseHandler, built with this
				// service.
				ApiClient.getInstance().join(new SimpleResponseHandler(this));
				break;
			}

			case 3:
			{
				RequestParams requestParams = new RequestParams();
				ApiClient.getInstance().post("shop/my-hairstyles-new", requestParams, new LoadHairstylesResponseHandler(this), true);
				break;
			}
		}
	}

	/**
	 * Progress message: response 3 with step out of a fixed 5 steps and subStep out of
	 * numSubSteps; 0 of 0 marks the start of a step.
	 */
	private void sendProgress(int step, int subStep, int numSubSteps)
	{
		Intent intentResponse = createResponseIntent(0);
		intentResponse.putExtra("response", 3);
		intentResponse.putExtra("step", step);
		intentResponse.putExtra("numSteps", 5);
		intentResponse.putExtra("subStep", subStep);
		intentResponse.putExtra("numSubSteps", numSubSteps);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intentResponse);
	}

	/**
	 * All responses share this action and the default category, so one receiver filter gets them
	 * all; the type extra tells them apart.
	 */
	static Intent createResponseIntent(int type)
	{
		Intent intent = new Intent();
		intent.setAction("com.syroren.hairsim.actionResponse");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("type", type);
		return intent;
	}

	/**
	 * Blocks the caller for 100 ms before checking, then looks for this class among the running
	 * services by class name.
	 */
	public static boolean isServiceRunning()
	{
		SystemClock.sleep(100l);
		final ActivityManager activityManager = (ActivityManager) HairzappApplication.getInstance().getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo runningServiceInfo : services)
		{
			if (WorkerIntentService.class.getName().equals(runningServiceInfo.service.getClassName()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Canonical paths resolve .. and links. The added separator stops a sibling such as
	 * /data/bookX from passing as inside /data/book, and a target /data/book/../x resolves to
	 * /data/x and fails.
	 */
	private static boolean isInsideDirectory(File dir, File target) throws IOException
	{
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator))
		{
			dirPath = dirPath + File.separator;
		}
		return target.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Entries whose name contains "hair" go to saveEncrypted. All other entries are written under
	 * the book dir, folders made there, and those resolving outside it are skipped. Returns false
	 * when the archive could not be read or an entry not written.
	 */
	public final boolean extractZip(File oFile, boolean includeProgress, boolean deleteFile)
	{
		// ZipFile is opened only for its entry count, the progress total; entries are read in
		// order through the ZipInputStream, and the try closes all three streams.
		try (ZipFile zipFile = new ZipFile(oFile);
			 InputStream is = new FileInputStream(oFile);
			 ZipInputStream zis = new ZipInputStream(is))
		{
			int size = zipFile.size();

			ZipEntry ze;
			int n = 0;
			while ((ze = zis.getNextEntry()) != null)
			{
				String name = ze.getName();
				if (name.contains("hair") && !ze.isDirectory())
				{
					// saveEncrypted reads the current entry straight from the zip stream.
					AppUtils.saveEncrypted(zis, name, false);
				}
				else
				{
					// A directory entry whose name contains hair also lands here, since only files
					// take the encrypted path.
					File bookDir = new File(HairzappApplication.getInstance().getBookDir(), "");
					File target = new File(HairzappApplication.getInstance().getBookDir(), name);
					if (isInsideDirectory(bookDir, target))
					{
						if (ze.isDirectory())
						{
							target.mkdirs();
						}
						else
						{
							try (FileOutputStream fout = new FileOutputStream(target))
							{
								// copyStream reads only the current entry's bytes, since
								// ZipInputStream ends each read at the entry boundary.
								AppUtils.copyStream(zis, fout);
							}
						}
					}
					else
					{
						Log.w("WorkerIntentService", "zip entry " + name + " skipped");
					}
				}
				zis.closeEntry();
				// n counts every entry, skipped ones included, and becomes the subStep of the
				// progress message.
				n++;

				if (includeProgress)
				{
					Intent intentResponse = new Intent();
					intentResponse.setAction("com.syroren.hairsim.actionResponse");
					intentResponse.addCategory(Intent.CATEGORY_DEFAULT);
					intentResponse.putExtra("type", 0);
					intentResponse.putExtra("response", 3);
					intentResponse.putExtra("step", 5);
					intentResponse.putExtra("numSteps", 5);
					intentResponse.putExtra("subStep", n);
					intentResponse.putExtra("numSubSteps", size);
					LocalBroadcastManager.getInstance(this).sendBroadcast(intentResponse);

				}
			}
			zis.close();
			is.close();

			if (deleteFile)
			{
				// A file that cannot be deleted is only logged; extraction still reports true.
				if (!oFile.delete())
				{
					Log.w("WorkerIntentService", "file " + oFile.getPath() + " could not be deleted");
				}
			}
			return true;
		}
		catch (IOException e)
		{
			// Any IOException, from opening the archive to writing one entry, stops extraction
			// there and returns false, leaving entries already written in place.
			e.printStackTrace();
			return false;
		}
	}

}
