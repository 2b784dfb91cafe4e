/*
 * Shows web pages in an activity and manages downloaded guides. show builds the start intent and
 * prefixes the assets address unless the page already has a scheme. openIndex prefers a downloaded
 * guide page. hasLanguage fetches a guide's index and each page it links to on a background
 * thread, writes them into the language's folder, and always broadcasts at the end so a listener
 * can finish waiting.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's page screen: help pages from the assets and the user guide. The guide of the
 * built-in language is in the assets; another language's guide is downloaded into its own
 * folder from the address in the "guideUrl" setting (R.string.guide_url by default).
 */
public class HTMLView extends MyActivity {

	private static final String ASSETS = "file:///android_asset/";
	/**
	 * Matches only relative links to .html names made of word characters and hyphens, so only
	 * those pages are downloaded with a guide.
	 */
	private static final Pattern LINK = Pattern.compile("href=\"([\\w-]+\\.html)\"");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView view = new WebView(this);
		setContentView(view);
		int title = getIntent().getIntExtra("title", -1);
		if (title != -1)
			setTitle(ResourceUtils.getString(this, title));
		view.loadUrl(getIntent().getStringExtra("url"));
	}

	/** Opens a page of the assets, or an address, titled by the string titleId (-1: none). */
	static void show(Activity activity, String page, int titleId, ViewMode mode) {
		// A colon marks a full address, so a bare page name gets the assets prefix while a file
		// address from openIndex passes through unchanged.
		activity.startActivity(new Intent(activity, HTMLView.class).putExtra("url", page.contains(":") ? page : ASSETS + page).putExtra("title", titleId));
	}

	/** Opens the guide's page in the chosen language when it is there, else the built-in one. */
	static void openIndex(Activity activity, String page) {
		File dir = getLangDir(LangUtils.savedLanguage(ListUtil.getPrefs(activity)));
		File file = dir == null ? null : new File(dir, page);
		show(activity, file != null && file.exists() ? "file://" + file.getPath() : page, -1, ViewMode.Inform);
	}

	/** The folder of a language's downloaded guide, null for the built-in language or no storage. */
	static File getLangDir(String lang) {
		// The English guide is built in, so English gets no folder and openIndex falls back to the
		// assets page.
		if (lang.equals(Locale.ENGLISH.getLanguage()))
			return null;
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/net.ixletro.android.tasker/files/guide/" + lang);
		// mkdirs returns false when the folder already exists, so isDirectory is checked as well;
		// the result is null when neither holds.
		return dir.mkdirs() || dir.isDirectory() ? dir : null;
	}

	/** The index page of a language's guide, empty when the language has none. */
	static String getIndexName(Resources res, String lang) {
		int position = ListUtil.indexOf(lang, res.getStringArray(R.array.languages_short));
		// Relies on R.array.languages_short and R.array.guide_index_names listing their languages
		// at the same positions.
		return position == -1 ? "" : getIndexName(res, position);
	}

	static String getIndexName(Resources res, int position) {
		return res.getStringArray(R.array.guide_index_names)[position];
	}

	/** Position of the language in R.array.languages_short, the first when it is not there. */
	static int getLanguagePosition(Resources res, String lang) {
		// An unknown language maps to position 0 rather than -1.
		return Math.max(0, ListUtil.indexOf(lang, res.getStringArray(R.array.languages_short)));
	}

	/**
	 * Starts the download of the language's guide, which ends with the broadcast LangReceiver
	 * hears; false when it cannot start (no guide or no folder for it).
	 */
	static boolean hasLanguage(Context context, final String lang) {
		final File dir = getLangDir(lang);
		final String index = getIndexName(context.getResources(), lang);
		// Returns false at once, without starting a thread, when there is no folder or the index
		// has no guide.
		if (dir == null || !LangUtils.hasUserGuide(index))
			return false;
		final Context app = context.getApplicationContext();
		final String base = ListUtil.getPrefs(app).getString("guideUrl", app.getString(R.string.guide_url)) + lang + "/";
		new Thread("guide " + lang) {
			@Override
			public void run() {
				try {
					byte[] page = fetch(base + index);
					Matcher links = LINK.matcher(new String(page, "UTF-8"));
					while (links.find())
						if (!links.group(1).equals(index))
							save(fetch(base + links.group(1)), new File(dir, links.group(1)));
					// the index comes last: its presence marks a whole guide
					save(page, new File(dir, index));
				} catch (IOException e) {
					Log.warn("HTMLView", "guide " + lang + ": " + e);
				}
				// Sent after success and failure alike and limited to this app's package, so a
				// waiting dialog can close either way.
				app.sendBroadcast(new Intent(ResourceUtils.getString(app, 1959)).setPackage(app.getPackageName()));
			}
		}.start();
		return true;
	}

	static ProgressDialog createDownloadDialog(Context context) {
		return ProgressDialog.show(context, null, context.getString(R.string.guide_downloading), true);
	}

	private static byte[] fetch(String address) throws IOException {
		InputStream in = new URL(address).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in chunks of 4096 bytes until the end of the stream and keeps the whole page
			// in memory.
			for (int n; (n = in.read(buffer)) != -1; )
				out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void save(byte[] data, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
