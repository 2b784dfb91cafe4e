package net.ixletro.android.tasker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start entry, not a test (surefire's patterns skip it): Robolectric is the host that starts
 * a screen. Run as `mvn -q test -Dtest=Launch -Dactivity=<Activity> -Dextra.<key>=<value>`; no
 * activity starts the manifest's LAUNCHER. It builds and binds the manifest's services, starts the
 * screen with the typed extras (int, boolean, else text; "outer.inner" keys make a Bundle extra), prints the texts it shows and writes
 * target/screens/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		ServiceInfo[] services = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
			Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
			Intent intent = new Intent(app, type);
			Service service = Robolectric.buildService(type, intent).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
		}
		String name = System.getProperty("activity");
		Intent intent = name == null ? pm.getLaunchIntentForPackage(app.getPackageName()) : new Intent().setClassName(app, app.getPackageName() + "." + name);
		Bundle extras = new Bundle();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (!key.startsWith("extra."))
				continue;
			String value = System.getProperty(key);
			key = key.substring(6);
			// a key "outer.inner" goes into the Bundle extra "outer"
			Bundle target = extras;
			int dot = key.indexOf('.');
			if (dot != -1) {
				if (extras.getBundle(key.substring(0, dot)) == null)
					extras.putBundle(key.substring(0, dot), new Bundle());
				target = extras.getBundle(key.substring(0, dot));
				key = key.substring(dot + 1);
			}
			if (value.equals("true") || value.equals("false"))
				target.putBoolean(key, Boolean.parseBoolean(value));
			else if (value.matches("-?\\d{1,9}"))
				target.putInt(key, Integer.parseInt(value));
			else
				target.putString(key, value);
		}
		intent.putExtras(extras);
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root);
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screens/" + type.getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + file);
	}

	private static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
			return;
		if (view instanceof CompoundButton)
			System.out.println((((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText());
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
