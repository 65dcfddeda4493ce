/*
 * Shows a web page in a WebView and answers the page's file-upload requests. At view creation the
 * API client's cookies are copied into the WebView's cookie store, so requests from the page carry
 * them. An upload request stores its ValueCallback in a field and shows a two-item dialog; the
 * chosen path ends in startActivityForResult, and onActivityResult matches the request code, hands
 * the stored callback a value and clears the field. The camera path writes into a temporary file
 * whose path is kept in mCurrentPhotoPath until the result arrives.
 */
package com.syroren.hairsim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syroren.hairzapp.R;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WebFragment extends AppStateFragment
{
	public static final String TAG = "WebFragment";

	private static final long ANIMATION_DURATION = 200l;

	/**
	 * Request code for the single-Uri chooser; onActivityResult answers mUploadMessage when it
	 * sees this code.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;

	/**
	 * Request code for the Uri-array chooser; onActivityResult answers it with an empty array
	 * rather than null when nothing was picked.
	 */
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

	@BindView(R.id.wvCommunity)
	WebView wvShop;
	/**
	 * Pending page callbacks: each is answered once and then set to null, so a late result for a
	 * chooser code finds null and returns.
	 */
	ValueCallback<Uri> mUploadMessage;
	ValueCallback<Uri[]> mUploadMessageForAndroid5;

	@BindView(R.id.llProgress)
	LinearLayout llProgress;
	/**
	 * The two labels of the chooser dialog; the dialog's click listener receives the index of the
	 * chosen label.
	 */
	String[] items =
		{
			"Datei wählen",
			"Bild aufnehmen"
		};
	/**
	 * Request code for the camera capture, distinct from both chooser codes so onActivityResult
	 * can tell the three results apart.
	 */
	private static final int REQUEST_GET_THE_THUMBNAIL = 4000;
	// This will be used to find the file
	String mCurrentPhotoPath;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Needed for onCreateOptionsMenu to be called, which adds the reload item.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.community, container, false);
		ButterKnife.bind(this, view);

		CookieSyncManager.createInstance(getActivity());              //Create a singleton CookieSyncManager within a context
		CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
		CookieStore cookieStore = ApiClient.getInstance().getCookieStore();
		// Clears every WebView cookie first, so after the copy only the cookies now in the API
		// client's store remain.
		cookieManager.removeAllCookie();

		// With an empty store nothing is copied and no sync runs.
		if (cookieStore.getCookies().size() > 0)
		{
			for (int n = 0; n < cookieStore.getCookies().size(); n++)
			{
				Cookie cookie = cookieStore.getCookies().get(n);
				if (cookie != null)
				{
					// Rebuilt as a Set-Cookie style string, e.g. a cookie named sid with value 42
					// and domain d gives "sid=42; domain=d".
					String string = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
					// Every cookie is filed under the same fixed shop URL; its own domain travels
					// in the domain attribute of the string.
					cookieManager.setCookie("http://www.shop.example", string);
				}
			}

			// CookieSyncManager.getInstance works only after the createInstance call at the top of
			// this method.
			CookieSyncManager.getInstance().sync();
		}

		wvShop.getSettings().setSupportZoom(true);
		wvShop.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// The page sees this fixed user agent; loadUrl also sends the same value in a custom
		// header.
		wvShop.getSettings().setUserAgentString("hairzapp-android");
		wvShop.getSettings().setJavaScriptEnabled(true);
		wvShop.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		wvShop.setWebViewClient(new WebFragmentClient(this));
		wvShop.setWebChromeClient(new WebFragmentChromeClient(this));

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_web, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The reload item is consumed here; every other item goes to the superclass.
		if (item.getItemId() == R.id.mi_shop_reload)
		{
			wvShop.reload();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void loadUrl(String url)
	{
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// Sent with every load made through this method, alongside the user agent set in
		// onCreateView.
		extraHeaders.put("CustomUserAgent", "hairzapp-android");
		wvShop.loadUrl(url, extraHeaders);
	}

	/**
	 * Open a file chooser.
	 *
	 * @param uploadMsg
	 * 	The {@link ValueCallback#onReceiveValue(Object)} is the destination of the file path
	 */
	private void openFileChooserImpl(final ValueCallback<Uri> uploadMsg)
	{
		// The field holds the callback until onActivityResult answers and clears it.
		mUploadMessage = uploadMsg;
		new android.support.v7.app.AlertDialog.Builder(getActivity()).setItems(items, new WebFragmentChooserClickListener(this))
			.setOnCancelListener(new WebFragmentCancelListener(this)).show();
	}

	/**
	 * Open a file chooser.
	 *
	 * @param uploadMsg
	 * 	The {@link ValueCallback#onReceiveValue(Object)} is the destination of the file path
	 */
	final void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg)
	{
		// Same flow for the Uri-array callback, with the camera item listener and a cancel
		// listener of its own.
		mUploadMessageForAndroid5 = uploadMsg;
		new android.support.v7.app.AlertDialog.Builder(getActivity()).setItems(items, new CameraItemListener(this))
			.setOnCancelListener(new WebFragmentFileCancelListener(this)).show();
	}

	final void dispatchTakePictureIntent()
	{
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(this.getActivity().getPackageManager()) != null)
		{
			Uri photoURI = null;
			try
			{
				// The camera app writes through the provider; a file URI may not leave the app.
				File photoFile = createImageFile();
				// The authority string must match a FileProvider declared for the app, or
				// getUriForFile throws.
				photoURI = FileProvider.getUriForFile(getActivity(), getString(R.string.content_provider), photoFile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// Without a file there is no picture to take: the page's request ends empty.
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
				mUploadMessageForAndroid5 = null;
				return;
			}
			// With EXTRA_OUTPUT the camera writes the full picture to the file and the result
			// intent need not carry it, which is why onActivityResult works from
			// mCurrentPhotoPath.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				photoURI);
			startActivityForResult(takePictureIntent, REQUEST_GET_THE_THUMBNAIL);
		}
	}

	private File createImageFile() throws IOException
	{
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// createTempFile adds random digits between this prefix and the .jpg suffix, so two
		// pictures in the same second still get distinct files.
		String imageFileName = "JPEG_" + timeStamp + "_";
		// Pictures go to a photo_test folder at the root of external storage, created with any
		// missing parents.
		File storageDir = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/photo_test/");
		if (!storageDir.exists())
		{
			storageDir.mkdirs();
		}
		// If the file cannot be created, createTempFile throws IOException and
		// dispatchTakePictureIntent answers the page with an empty array.
		File image = File.createTempFile(imageFileName, /* prefix */".jpg", /* suffix */storageDir /*
																															 * directory
																															 */
		);

		// Save the path for use in onActivityResult
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// setWebContentsDebuggingEnabled exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// Enable remote debugging via chrome://inspect if we're running a debug build
			if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
				WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Single-Uri chooser result: a cancelled pick or a missing intent hands the callback null.
		if (requestCode == FILECHOOSER_RESULTCODE)
		{
			if (null == mUploadMessage)
			{
				return;
			}

			Uri result = null;

			if (intent != null && resultCode == Activity.RESULT_OK)
			{
				result = intent.getData();
			}

			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
		else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5)
		{
			if (null == mUploadMessageForAndroid5)
			{
				return;
			}

			// Same checks as above, but the array callback gets a one-element array on success and
			// an empty array otherwise.
			Uri result = null;

			if (intent != null && resultCode == Activity.RESULT_OK)
			{
				result = intent.getData();
			}

			if (result != null)
			{
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
			}
			else
			{
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
			}
			mUploadMessageForAndroid5 = null;
		}
		else if (requestCode == REQUEST_GET_THE_THUMBNAIL)
		{
			// On success the file is announced to the media scanner, then handed to the page as a
			// file Uri.
			if (resultCode == Activity.RESULT_OK)
			{
				File f = new File(mCurrentPhotoPath);
				Uri contentUri = Uri.fromFile(f);
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
				getActivity().sendBroadcast(mediaScanIntent);

				Uri uri = Uri.fromFile(f);
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{uri});
				mUploadMessageForAndroid5 = null;
			}
			else
			{
				// On cancel or failure the temporary file, created empty before the camera
				// started, is deleted and the page gets an empty array.
				File f = new File(mCurrentPhotoPath);
				if (f.exists())
				{
					f.delete();
				}
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
				mUploadMessageForAndroid5 = null;
			}

		}
	}
}
