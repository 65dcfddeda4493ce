package com.syroren.hairsim;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.syroren.hairzapp.BuildConfig;
import com.syroren.hairzapp.R;

import com.syroren.hairsim.billingutil.Inventory;
import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.Hairstyle;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairsim.model.Transform;

import cz.msebera.android.httpclient.Header;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLHandshakeException;

// Register activity
public class RegisterActivity extends BillingActivity {

	// For updating, we have different modes
	private int mode = 0;

	@BindView(R.id.bScanQR)
	Button bScanQR;
	@BindView(R.id.bRegister) Button bRegister;
	@BindView(R.id.bAGB) Button bAGB;
	@BindView(R.id.cbAGB)
	CheckBox cbAGB;
	@BindView(R.id.etKey)
	EditText etKey;
	@BindView(R.id.tvText)
	TextView tvText;
	@BindView(R.id.tvTitle) TextView tvTitle;
	@BindView(R.id.rlLicense)
	RelativeLayout rlLicense;

	
	private ResponseReceiver responseReceiver = new ResponseReceiver(this);
	Realm realm;
	
	AlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// We'd like to stick to portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		realm = Realm.getDefaultInstance();
		setContentView(R.layout.register);
		ButterKnife.bind(this);
		
		// Hide the keyboard at startup
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Get data
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mode = extras.getInt("mode", 0);
		}

		Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
	    Log.w("RegisterActivity", "PUSH action " + action); 
	    Log.w("RegisterActivity", "PUSH type " + type); 
        
	    // Parse the push intent properly for the data
      	if (extras != null) {
      		if (extras.get("type")!=null) {
      			// This is a data notification, store the data here
      			Log.w("RegisterActivity", "Storing push data");
      			HairzappApplication.getInstance().setStringPref("lastDataNotification", (String) extras.get("type"));
      			HairzappApplication.getInstance().setStringPref("lastDataNotificationTitle", (String) extras.get("msgTitle"));
      			HairzappApplication.getInstance().setStringPref("lastDataNotificationBody", (String) extras.get("msgBody"));
      		}
          	for (String key : extras.keySet()) {
          		Log.w("RegisterActivity", "PUSH extras " + key + " = " + extras.get(key));
          	}
      	}
	    
        // Get the intent data (links from web or open from external app)
        Uri uri = null;
        if (Intent.ACTION_VIEW.equals(action)) {
    	    uri = intent.getData();
        } else if (Intent.ACTION_SEND.equals(action)) {
        	uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        
    	// Is there a URI to process?
        if (uri != null) {
		    Log.w("RegisterActivity", "uri " + uri); 
        	String scheme = uri.getScheme();
        	String extension = null;
        	if (scheme != null) {
        		if (scheme.contentEquals("file")) {
        			String path = uri.getPath();
					if (path.contains(".")) {
						extension = path.substring(path.lastIndexOf("."));
					}
        		} else if (scheme.equals("content")) {
	    	         Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
	    	         cursor.moveToFirst();
	    	         int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
	    	         if (nameIndex>=0) {
	    	        	 String fileName = cursor.getString(nameIndex);
	    	        	 // Get the extension
	    					if (fileName.contains(".")) {
	    						extension = fileName.substring(fileName.lastIndexOf("."));
	    					}
	    	         }
	    	         cursor.close();
        		} else if (scheme.contentEquals("com.syroren.styleatlas3d")) {
        			// Returned from StyleAtlas3D: the hairstyle folder needs to be reloaded
        			HairzappApplication.getInstance().setBoolPref("reloadHairstylesNecessary", true);
        			HairzappApplication.trackLabeledEvent("api", "upgraded", uri.getHost());
        		}
        	}
        	if (extension != null) {
        	// Display the extension
		    Log.w("RegisterActivity", "extension " + extension); 

        	// If zapp, we take user.jpg from the archive
        	// If jpg, we simply load the image right there
        	try {
        		InputStream inputStream = null;
        			if (extension.contentEquals(".jpg")) {
	        			inputStream = getContentResolver().openInputStream(uri);
        			} else if (extension.contentEquals(".zapp")) {
	        			InputStream zappStream = getContentResolver().openInputStream(uri);
                        ZipInputStream zis = new ZipInputStream(zappStream);
                        ZipEntry ze = zis.getNextEntry();
    				    String filename = ze == null ? "" : ze.getName();
                	    Log.w("RegisterActivity", "filename " + filename); 
                	    if (filename.contentEquals("user.jpg")) {
    	                    inputStream = zis;
                	    } else {
                	        zis.close();
                	    }
        			}
            	    if (inputStream!=null) {
        			// Create a new project
            		Log.w("RegisterActivity", "create new project");
        			Project project;
        			
        			realm.beginTransaction();
    				int nextId = realm.where(Project.class).max("id").intValue() + 1;
        			
        			// Create a new project
        			project = realm.createObject(Project.class, nextId);
        			project.markUpdated(realm, false);
        			
                    String maskPath = project.getMaskPath(1);

                    try (FileOutputStream fileOut = new FileOutputStream(new File(maskPath))) {
                        AppUtils.copyStream(inputStream, fileOut);
                    }
                    inputStream.close();
                    
                    // Get the image size
                	Point imageSize = ImageHelper.readImageSize(maskPath);

                    // Copy the image to the project image path
					AppUtils.copyFile(
							maskPath, 
							project.getProjectImagePath(1, false));
                    
            		// Create the default parameters
                    ColorizationParameters colorizationParameters = new ColorizationParameters();
                    colorizationParameters.reset();
					Transform transformation = new Transform();
					transformation.reset(imageSize.x,imageSize.y);
					// Store the default transformation and colorization
					project.setTransformation(realm, 1, transformation);
					project.setColorization(realm, 1, colorizationParameters);
					// Enable the slot
					project.setSlotEnabled(1, true);

					// Put the project into the app state
					AppState appState = realm.where(AppState.class).findFirst();
					appState.setPosition(1);
					appState.setProject(project);

					// Store the app state
					realm.commitTransaction();

            		Log.w("RegisterActivity", "done");
					
					// Track event
					HairzappApplication.trackSimpleEvent("community", "zapp-file-loaded");
            	    }
			} catch (IOException e) {
				e.printStackTrace();
				// The project begun for the image is dropped.
				if (realm.isInTransaction()) realm.cancelTransaction();
			}
        	}
		}
		
        final Resources r = getResources();
        float px = 10 * (r.getDisplayMetrics().density);//make 10dp to px
		cbAGB.setPadding(cbAGB.getPaddingLeft() + (int)(px+0.5F), 
				cbAGB.getPaddingTop(), cbAGB.getPaddingRight(), cbAGB.getPaddingBottom());
		
		bAGB.setOnClickListener(new AgbClickListener(this));
		
		// Show different screens
		switch (mode) {
		
		// Initial mode to load hairstyles from server
		case 0: {
			bRegister.setVisibility(View.GONE);
			
			tvText.setVisibility(View.VISIBLE);
			tvText.setText(R.string.tvFirstInstallation);
			rlLicense.setVisibility(View.GONE);
			bAGB.setVisibility(View.GONE);
			cbAGB.setVisibility(View.GONE);
			bScanQR.setEnabled(true);
			tvTitle.setText(R.string.tvKeyUpdate);
			} 
			break;
			
			// Standard mode: just register with key
		case 1: {
			showRegisterMode();
	            } 
			break;
			
			// Update mode
		case 2: {
			showUpdateMode();
			} 
			break;
		
		// Deregister: delete my old key and ask for a new key
		case 3: {
			showDeregisterMode();
			} 
			break;
			
		// Add credits to my license
		case 4: {
			showAddCreditMode();
			} 
			break;
			
		// Warn the user that there is a missing package
		case 5: {
			showPackageWarningMode();
			} 
			break;
			
			// Progressbar is shown while loading
		case 6: {
			showProgressMode();
			} 
			break;
		}
		
		
	}

    int finishedCount;
    int totalCount;
    Date startTime;
    
	@Override
	protected void onResume() {
		super.onResume();

		// Register a broadcast receiver to receive the messages
		IntentFilter statusIntentFilter = new IntentFilter(
				"com.syroren.hairsim.actionResponse");
		statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(responseReceiver, statusIntentFilter);
		
		// Handle other mode operations
		loadInitialData();
		
	}

	public final void loadInitialData() {
    	if (mode==0) {
			// just check that we are not already running the background service
			if (!WorkerIntentService.isServiceRunning()) {
				Intent intent = new Intent(this, WorkerIntentService.class);
				intent.putExtra("type", 0);
				startService(intent);
			}
    	} else if (mode==1) {
    		// When in registration mode, just send the register command
    		registerLicense();
    	} else if (mode==6) {
    		String urlString = "shop/hairstyle-of-the-week";
    		
    		ApiClient.getInstance().get(urlString, null, new HairstyleOfTheWeekHandler(this));
    	}
    }


	@Override
	protected void onPause() {
		// Just in case we have a dialog here
		UniversalDialogFragment.dismissDialog(this);
		// Unregister the broadcast receiver
		LocalBroadcastManager.getInstance(this).unregisterReceiver(responseReceiver);
		
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	

	@Override
	protected void onDestroy() {
		realm.close();
		super.onDestroy();
	}

	// Called when the billing inventory is ready
	@Override
	protected final void onInventoryReady(Inventory inv) {
		// See if we are in first load mode and need to ask to upgrade WebView
		if (mode == 0&& !WorkerIntentService.isServiceRunning()
				&& (alertDialog == null || !alertDialog.isShowing())) {
			checkWebViewVersion();
		}
		
	}
	
	// Show the register mode
	final void showRegisterMode()  {
		bRegister.setVisibility(View.VISIBLE);
		tvText.setVisibility(View.GONE);
		bRegister.setOnClickListener(new RegisterOptionClickListener(this));
		
		rlLicense.setVisibility(View.VISIBLE);
		cbAGB.setVisibility(View.VISIBLE);
		bScanQR.setEnabled(true);
		bAGB.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.tvKeyUpdate);
	}		
	
	// Show the update mode
	final void showUpdateMode() {
		bRegister.setVisibility(View.VISIBLE);
		bRegister.setOnClickListener(new ApkDownloadClickListener(this));
		bRegister.setText(R.string.updateNow);
		
		tvText.setText(R.string.updateWarning);
		cbAGB.setVisibility(View.GONE);
		bAGB.setVisibility(View.GONE);
		rlLicense.setVisibility(View.VISIBLE);
		bScanQR.setEnabled(true);
		tvText.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.tvKeyUpdate);
	}

	// Shows the deregister mode for the register screen
	final void showDeregisterMode() {
		bRegister.setVisibility(View.VISIBLE);
		
		bRegister.setOnClickListener(new DeregisterClickListener(this));
		bRegister.setText(R.string.deregister);
		cbAGB.setVisibility(View.GONE);
		bAGB.setVisibility(View.GONE);
		tvText.setVisibility(View.VISIBLE);
		rlLicense.setVisibility(View.VISIBLE);
		bScanQR.setEnabled(true);
		tvTitle.setText(R.string.tvKeyUpdate);
	}

	// Shows the button for adding credits to the register screen
	final void showAddCreditMode() {
		bRegister.setVisibility(View.VISIBLE);
		
		bRegister.setOnClickListener(new AddCreditClickListener(this));
		tvText.setVisibility(View.VISIBLE);
		tvText.setText(R.string.registerAddCreditSubtitle);
		tvText.setMovementMethod(LinkMovementMethod.getInstance());
		rlLicense.setVisibility(View.VISIBLE);
		bScanQR.setEnabled(true);
		cbAGB.setVisibility(View.GONE);
		bAGB.setVisibility(View.GONE);
		bRegister.setText(R.string.registerAddCreditButtonCaption);
		tvTitle.setText(R.string.registerAddCreditHeadline);
	}

	// Warning mode when the package is missing
	final void showPackageWarningMode() {
		bRegister.setVisibility(View.VISIBLE);
		bRegister.setOnClickListener(new PackageDownloadClickListener(this));
		tvText.setVisibility(View.VISIBLE);
		tvText.setText(R.string.registerWarningPackage);
		tvText.setMovementMethod(LinkMovementMethod.getInstance());
		rlLicense.setVisibility(View.VISIBLE);
		bScanQR.setEnabled(true);
		cbAGB.setVisibility(View.GONE);
		bAGB.setVisibility(View.GONE);
		bRegister.setText(R.string.settingsInstallHairstyles);
		tvTitle.setText(R.string.tvKeyUpdate);
	}

	// Show the progess mode (eg. while loading)
	final void showProgressMode() {
		bRegister.setVisibility(View.GONE);
		tvText.setVisibility(View.VISIBLE);
		tvText.setText(R.string.tvWarningProgress);
		rlLicense.setVisibility(View.GONE);
		bScanQR.setEnabled(false);
		cbAGB.setVisibility(View.GONE);
		bAGB.setVisibility(View.GONE);
		tvTitle.setText(R.string.waitShortMoment);
		
		// Also hide the keyboard
		View focusedControl = getCurrentFocus();
		if (focusedControl != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusedControl.getWindowToken(), 0);
		}
	}

	// Show a status text to the user
	final void setStatusText(String text) {
		tvText.setText(text);
	}

    /**
     * This method will be called when the activity requests permissions, but the user can choose this way
     * if the permissions are granted or denied!
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        	if(BuildConfig.DEBUG) Log.d("RegisterActivity","Permission: "+permissions[0] + "was " + grantResults[0]);

        	if (requestCode == 13456) {
        		downloadUpdateApk();
        	} else if (requestCode == 36836) {
        		loadInitialData();
        	}
        }
    }

	final void downloadUpdateApk() {
    	if (showConnectionErrorIfOffline()) {
    		return;
    	}
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	// For >= Marshmallow the write permission has to be requested at runtime
        	int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        	if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            	// And just ask permission
            	ActivityCompat.requestPermissions(this, 
            			new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        13456);
            	return;
        	}
    	}

    	// Download and install the update now
    	String key = etKey.getText().toString();
        ApiClient.getInstance().get("download/" + key, new RequestParams(), new ApkDownloadCallback(this, 
    			new File(getCacheDir(), "update.apk")));
	}

	// Opens the purchase screen or starts the license update service
    final void openPurchaseOrService() {
    	// If user is not yet registered, proceed to purchase screen
    	if (!RegistrationStore.getInstance().isRegistered()) {
    		startActivity(new Intent(this, PurchaseActivity.class));
	        // Nothing else to do here
	        return;
    	}

    	// Update key with currently logged in user
    	if (!WorkerIntentService.isServiceRunning()) {
    		// Switch to progressbar mode
    		showProgressMode();
    		// Start the service
			Intent intent = new Intent(this, WorkerIntentService.class);
			intent.putExtra("type", 2);
			startService(intent);
   		}
	}

	final void checkWebViewVersion() {
		PackageManager pm = getPackageManager();
		try {
		    PackageInfo info = pm.getPackageInfo("com.google.android.webview", 0);
		    if(BuildConfig.DEBUG) Log.d("RegisterActivity",  "version name: " + info.versionName );
		    if(BuildConfig.DEBUG) Log.d("RegisterActivity",  "version code: " + info.versionCode );

		    // Older WebView versions have to be updated first
		    if(info.versionCode <= 328212350){

				alertDialog = new AlertDialog.Builder(this)
						.setMessage(R.string.webViewUpdateNecessary)
						.setTitle(R.string.webViewUpdateNecessaryTitle)
						.setPositiveButton(R.string.openNow,
								new WebViewUpdateListener(this))
						.setNegativeButton(R.string.noThanks,
								new RegisterActivityClickListener(this))
						.create();
				alertDialog.show();
		    } else{
		    	openPurchaseOrService();
		    }
		}
		catch(PackageManager.NameNotFoundException e) {
		    Log.e("RegisterActivity", "Android System WebView is not found");
			openPurchaseOrService();
		}
	}

    long lastSpeedKbPerSec = -1;


	final void registerLicense() {
		
        // Get the key
		String key = etKey.getText().toString();
		if (key.length()==0) {
			Toast.makeText(this, R.string.raToastMsg, Toast.LENGTH_LONG).show();
			return;
		}
		
		// Check if we are online
		if (showConnectionErrorIfOffline()) {
			return;
		}
		
		// Here we can perform user input checking
		if (!cbAGB.isChecked()) {
			// Tell the user he must accept the AGB
			UniversalDialogFragment.showMessage(this, getString(R.string.dialogNoAGB));
			return;
		}

		if (key.length()!=16) {
            // Key is not correct, so just tell the user that and quit
			UniversalDialogFragment.showMessage(this, getString(R.string.noValidLicenseNumber));
            return;
		}
      	// Here we then start the license check

        // We have a valid key and just send it off to the server
        RequestParams params = new RequestParams();
        params.put("serial", key);

        ApiClient.getInstance().get("api/registration", params, new RegisterKeyUploadHandler(this, key));
	}

	
	
	// The action when the license info is ok
	final void openNextScreen() {
		if (!RegistrationStore.getInstance().isRegistered()) {
			return;
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent intent;
		if (HairzappApplication.getInstance().isLicensed()==true) {
			// Go to photo selection
			intent = new Intent(this, HairConceptActivity.class);
		} else {
			// Go to license activity
			intent = new Intent(this, LicenseActivity.class);
		}
		startActivity(intent);
		finish();
	}
	
	
	/* Method to be called from button to open the QR Scanner app
	 */
	public void scanQRCode(View view) {
		IntentIntegrator integrator = new IntentIntegrator(this);
		integrator.setTitle("Scan QR Code");
		integrator.initiateScan();
	}
	
	/* Function to be called after the activity has finished
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Set the key if the result is from the QR scanner
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null) {
			
			String returnedText;
			if (scanResult.getContents() != null) {
				// Set it in the text field
				returnedText = scanResult.getContents();
				// If there is a key, set it in the text field
				this.etKey.setText(returnedText);
			} else {
				// No key available, could have been cancelled or time-out
				Toast.makeText(this, R.string.raToastScanCanceled, Toast.LENGTH_LONG).show();
			}
		} else {
			// Otherwise return to the standard handler
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	// Check if online and show error message to user
	final boolean showConnectionErrorIfOffline() {
		if (!ApiClient.isNetworkAvailable()) {
			// Show to the user that he has to go online to register
			UniversalDialogFragment.showMessageWithTwoButtons(this, 
					getString(R.string.tvNoConnection), 
					getString(R.string.registerInetNecessary), 
					new WifiSettingsDialogListener(this), 
					getString(R.string.registerOpenSettings), 
					new NoOpClickListener(this),
					getString(R.string.bCancel));
			return true;
		} else {
			return false;
		}
	}

	// Ask the user to confirm the deregistration
	static void confirmDeregistration(RegisterActivity activity) {
		UniversalDialogFragment.showMessageWithButtons(activity, null,
				activity.getString(R.string.confirmReallyDeregister),
				new DeregisterYesListener(activity), new NoOpClickListener(activity));
	}

	// Add credit to the entered license
	static void addCredit(RegisterActivity activity) {
		String key = activity.etKey.getText().toString();
		RequestParams params = new RequestParams();
		params.put("ref", key);
		params.put("amount", 0);
		ApiClient.getInstance().post("shop/add-credit", params,
				(ResponseHandlerInterface) new AddCreditHandler(activity), false);
	}

	// Download the hairstyle package for the entered license
	static void downloadPackage(RegisterActivity activity) {
		if (!activity.showConnectionErrorIfOffline()) {
			String key = activity.etKey.getText().toString();
			RequestParams params = new RequestParams();
			params.put("serial", key);
			params.put("is3D", "true");
			ApiClient.getInstance().get("api/download", params,
					new PackageDownloadHandler(activity, new File(activity.getFilesDir(), "package.zip")));
		}
	}

	// Called when one hairstyle download is done or failed
	static void updateHairstyleProgress(RegisterActivity activity) {
		if(BuildConfig.DEBUG) Log.i("RegisterActivity", activity.finishedCount + " of " + activity.totalCount + " are finished");
		if(BuildConfig.DEBUG) Log.i("RegisterActivity", "Service is running: " + WorkerIntentService.isServiceRunning());

		// this is the place where we update our realm projects
		if (activity.finishedCount == activity.totalCount
				|| (!WorkerIntentService.isServiceRunning())) {
			// Prune all missing entries
			HairzappApplication.getInstance().pruneMissingHairstyles();
			// And set last modified to the current date as they are all loaded
			HairzappApplication.getInstance().setLongPref("lastHairstyleCheck", new Date().getTime());

			activity.realm.executeTransactionAsync(new ProjectUpdateTransaction(activity),
					new RegisterFinishCallback(activity),
					new RegisterCompleteCallback(activity));
		}

		// Display the progress
		String statusText = activity.getString(R.string.tvFirstInstallation2) + " " + activity.getString(R.string.tvFirstInstallation4, activity.finishedCount, activity.totalCount);
		if (activity.startTime!=null) {
			Date currentTime = new Date();
			long elapsedTime = currentTime.getTime() - activity.startTime.getTime();
			long remainingTime = elapsedTime * (activity.totalCount - activity.finishedCount) / activity.finishedCount;
			statusText +=  " " + activity.getString(R.string.tvFirstInstallation3) + " " + DateUtils.getRelativeTimeSpanString(remainingTime, 0, 0);
		}
		if (activity.lastSpeedKbPerSec>0) {
			statusText += "\n" + activity.getString(R.string.tvFirstInstallation5, activity.lastSpeedKbPerSec);
		}
		activity.setStatusText(statusText);
	}

	// Show an error message for a failed server request
	static void handleFailure(RegisterActivity activity, int statusCode, Header[] headers, byte[] responseBody,
			Throwable error, int specialStatusCode, String message, boolean useToast) {
		String responseText;
		if (responseBody != null) {
			responseText = new String(responseBody);
		} else {
			responseText = null;
		}
		ApiClient.printHeaders(headers);
		if (statusCode == 500) {
			message = activity.getString(R.string.serverError);
			HairzappApplication.trackSimpleEvent("api", "handleFailure500");
		} else if (error instanceof SSLHandshakeException) {
			message = activity.getString(R.string.sslErrorDescription);
			HairzappApplication.trackLabeledEvent("api", "handleFailureSSL", "Android" + Build.VERSION.SDK_INT);
		} else if (responseText != null && responseText.length() != 0) {
			if (statusCode == specialStatusCode) {
				HairzappApplication.trackSimpleEvent("api", "handleFailureSpecial" + specialStatusCode);
			} else {
				HairzappApplication.trackSimpleEvent("api", "handleFailureCode" + statusCode);
				message = activity.getString(R.string.registerCreditError2, statusCode);
			}
		} else {
			HairzappApplication.trackSimpleEvent("api", "handleFailureContentNull" + statusCode);
			message = activity.getString(R.string.tvNoConnection);
		}
		if (useToast) {
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			return;
		}
		if (!activity.isDestroyed()) {
			UniversalDialogFragment.showMessage(activity, message);
		}
	}

	// Make sure we have the hairstyle properties saved in DB, this will allow us to show proper data for locked hairstyles
	static void checkHairstyleProperties(RegisterActivity activity) {
		if (activity.realm.where(Hairstyle.class).count() > 0L
				&& (!HairzappApplication.getInstance().getBoolPref("reloadHairstylesNecessary", true) || HairzappApplication.getInstance().isColorManager())) {
			activity.openNextScreen();
			return;
		}
		if (!WorkerIntentService.isServiceRunning()) {
			activity.showProgressMode();
			activity.setStatusText(activity.getString(R.string.registerLoadMyHairstylePropsDetailProgress));
			Intent serviceIntent = new Intent(activity, WorkerIntentService.class);
			serviceIntent.putExtra("type", 3);
			activity.startService(serviceIntent);
		}
	}

	// Ask to download missing hairstyles, otherwise open the next screen
	static void handleMissingHairstyles(RegisterActivity activity, int[] missingHairstyles) {
		if (missingHairstyles != null && missingHairstyles.length != 0) {
			UniversalDialogFragment.showMessageWithButtons(
					activity,
					null,
					activity.getString(R.string.splashAlertDownloadHairstylesNow, missingHairstyles.length),
					new HairstylesDownloadAcceptListener(activity, missingHairstyles),
					new HairstylesDownloadDeclineListener(activity));
			return;
		}
		activity.openNextScreen();
	}

	// Show the progress in percent
	static void showProgressPercent(RegisterActivity activity, int current, int total) {
		activity.setStatusText(activity.getString(R.string.registerProgressPercent, (int) (100.0F * current / total)));
	}

	// First step of the deregistration
	static void startDeregistration(RegisterActivity activity) {
		if (!activity.showConnectionErrorIfOffline()) {
			String key = activity.etKey.getText().toString();
			RequestParams params = new RequestParams();
			params.put("serial", key);
			ApiClient.getInstance().get("api/deregistration1", params, new DeregistrationStepOneHandler(activity));
		}
	}

	// Second step of the deregistration: send the answer for the given challenge
	static void answerDeregistrationChallenge(RegisterActivity activity, int challenge) {
		String key = activity.etKey.getText().toString();
		String answer = "screenshot" + (challenge + 17);
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			answer = new BigInteger(1, digest.digest(answer.getBytes())).toString(16);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("serial", key);
		params.put("answer", answer);
		ApiClient.getInstance().get("api/deregistration2", params, new DeregisterResponseHandler(activity));
	}

	// Start downloading the given hairstyles
	static void downloadHairstyles(RegisterActivity activity, int[] hairstyleIds) {
		activity.totalCount = hairstyleIds.length;
		activity.finishedCount = 0;
		activity.showProgressMode();
		activity.startTime = new Date();
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		for (int hairstyleId : hairstyleIds) {
			Integer hairId = hairstyleId;
			Intent intent = new Intent(activity, WorkerIntentService.class);
			intent.putExtra("type", 1);
			intent.putExtra("hairid", hairId);
			activity.startService(intent);
		}
	}

public static class ResponseReceiver extends BroadcastReceiver {

    final RegisterActivity activity;

    public ResponseReceiver(RegisterActivity registerActivity)
    {
        activity = registerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", -1);
        int response = intent.getIntExtra("response", -1);
        int hairstyleId = intent.getIntExtra("hairid", -1);
        if (BuildConfig.DEBUG) Log.w("RegisterActivity", "onReceive  " + type + " " + response + " " + hairstyleId);

        if (type==0) {
            switch (response) {
                case 2:
                    activity.checkWebViewVersion();
                    break;

                case 3: {
                    // Get step and substep
                    int step = intent.getIntExtra("step", 0);
                    int numSteps = intent.getIntExtra("numSteps", 0);
                    int substep = intent.getIntExtra("subStep", 0);
                    int numSubsteps = intent.getIntExtra("numSubSteps", 0);

                    String statusText = activity.getString(R.string.tvFirstInstallation6, step, numSteps);
                    if (numSubsteps>0) {
                        statusText = statusText + activity.getString(R.string.tvFirstInstallation7, (int) (100.0F * substep / numSubsteps));
                    }
                    // Indicate progress of download
                    activity.setStatusText(statusText);
                    break;
                }

                case 4:
                    activity.checkWebViewVersion();
                    break;
            }
        } else if (type==1) {
            switch (response) {
                case 2:
                case 4:
                    // Done or error -> update the download progress
                    activity.finishedCount++;
                    activity.lastSpeedKbPerSec = intent.getLongExtra("kbPerSec", 0);
                    RegisterActivity.updateHairstyleProgress(activity);
                    break;
            }
        } else if (type==2) {
            // This is step 1: verification

            switch (response) {
                case 4:
                    // Service is finished with an error, show it and go on with the check
                    RegisterActivity.handleFailure(activity, intent.getIntExtra("statusCode", -1), null,
                            intent.getByteArrayExtra("responseBody"), null, 500,
                            activity.getString(R.string.serverError), true);
                    // fall through
                case 2:
                    RegisterActivity.checkHairstyleProperties(activity);
                    break;
            }
        } else if (type==3) {
            switch (response) {
                case 2:
                    //get the published missing hairstyles from the intent
                    RegisterActivity.handleMissingHairstyles(activity, intent.getIntArrayExtra("missingHairstyles"));
                    break;


                case 4:
                    // Service is finished with an error
                    // Open the next screen as there is no way to proceed here
                    RegisterActivity.handleFailure(activity, intent.getIntExtra("statusCode", -1), null,
                            intent.getByteArrayExtra("responseBody"), null, 500,
                            activity.getString(R.string.serverError), true);
                    activity.openNextScreen();
                    break;
            }
        } else if (type==4) {
            // Check if the files exists
            File checkFile = new File(AppUtils.getObbFile(activity));
            if (BuildConfig.DEBUG) Log.w("au", "Expansionfile " + checkFile.getAbsolutePath() + " exists: " + checkFile.exists());
            if (!checkFile.exists()) {
                // File not there, prompt user if he wants to download
                if (BuildConfig.DEBUG) Log.w("au", "expansion file not there " + checkFile.getAbsolutePath());
                HairzappApplication.trackSimpleEvent("expansion_file", "must_be_downloaded");

                activity.alertDialog = new AlertDialog.Builder(activity)
                        .setMessage(R.string.regWannaDlExpansion)
                        .setPositiveButton(R.string.bOk,
                                new DownloadExpansionClickListener(this))
                        .setNegativeButton(R.string.noThanks,
                                new WannaDownloadNoListener(this))
                        .create();
                activity.alertDialog.show();
                return;
            }
            // File there, exit now
            if (!checkFile.canRead()) {
                // check if we need to ask for permission to read
                HairzappApplication.trackSimpleEvent("expansion_file", "need_read_perm");
                // Need for >= 6.0 to ask for permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Make sure we have the assets
                    int permissionCheck = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // And just ask permission
                        ActivityCompat.requestPermissions(activity,
                                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                                36836);
                    }
                }
            }
        }
    }

}

}
