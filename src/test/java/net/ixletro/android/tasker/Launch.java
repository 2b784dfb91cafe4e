/*
 * Runs one app screen inside Robolectric and records what it shows, rather than testing anything.
 * The launch method first builds every service the manifest declares and registers each one's
 * binder, so a bind from the screen connects to that object. It can then store a task, turns
 * system properties into intent extras, starts the activity, prints the visible texts and saves a
 * PNG. The running map is shared with press, which delivers started-service intents by hand and
 * paces the executor thread against the main looper. Services must be bound before the activity
 * starts, and the task must be stored before the extras loop, because storing it sets the
 * extra.tid property that the loop reads.
 */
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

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
 * screen with the typed extras (int, boolean, else text; "outer.inner" keys make a Bundle extra),
 * prints the texts it shows and writes target/screens/<Activity>.png. For the task editor,
 * -Dtask=<codes> first stores a task of those actions and opens it, and -Dpress=run|step runs it
 * (see press).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		// The services array is null when the manifest declares none, which is why the loop below
		// substitutes an empty array.
		ServiceInfo[] services = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
		Map<String, Service> running = new HashMap<String, Service>();
		for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
			// asSubclass throws ClassCastException if a declared service class is not a Service.
			Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
			Intent intent = new Intent(app, type);
			Service service = Robolectric.buildService(type, intent).create().get();
			// Any bindService for this same intent is answered with this instance's binder, so
			// screen and service share one object.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
			running.put(info.name, service);
		}
		String codes = System.getProperty("task");
		if (codes != null) {
			// a task of the app, made as the task editor saves one: -Dtask=<action code>,...
			Task task = new Task(new BundleSource(new Bundle()));
			task.setName("Task");
			for (String code : codes.split(","))
				task.addAction(new ActionItem(Integer.parseInt(code.trim())));
			TaskStore store = TaskStore.get(app);
			// The id comes from the store and is set before add; it is then passed on as the tid
			// extra.
			task.setId(store.newId());
			store.add(task);
			// This property feeds the extras loop below: its all-digit value turns into an int
			// extra "tid".
			System.setProperty("extra.tid", String.valueOf(task.getId()));
			System.out.println("task " + task.getId() + ": " + codes);
		}
		String name = System.getProperty("activity");
		// Activity names are relative to the package: -Dactivity=MacroEdit resolves to
		// net.ixletro.android.tasker.MacroEdit.
		Intent intent = name == null ? pm.getLaunchIntentForPackage(app.getPackageName()) : new Intent().setClassName(app, app.getPackageName() + "." + name);
		Bundle extras = new Bundle();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (!key.startsWith("extra."))
				continue;
			String value = System.getProperty(key);
			// Strips the six characters of "extra.".
			key = key.substring(6);
			// a key "outer.inner" goes into the Bundle extra "outer"
			Bundle target = extras;
			// Only the first dot splits the key, so "a.b.c" puts key "b.c" into the Bundle extra
			// "a".
			int dot = key.indexOf('.');
			if (dot != -1) {
				if (extras.getBundle(key.substring(0, dot)) == null)
					extras.putBundle(key.substring(0, dot), new Bundle());
				target = extras.getBundle(key.substring(0, dot));
				key = key.substring(dot + 1);
			}
			// Booleans are tried first, then one to nine digits with an optional minus, which
			// parseInt cannot overflow. For example "007" becomes int 7, while "10000000000" stays
			// a string.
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
		// Runs work posted to the main thread, such as service connections, before the views are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root);
		String press = System.getProperty("press");
		// "step" presses image_left_two; any other value presses image_left_one.
		if (press != null)
			press(app, running, activity, press.equals("step") ? R.id.image_left_two : R.id.image_left_one);
		// The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
		// lets draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screens/" + type.getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + file);
	}

	/**
	 * -Dpress=run or step presses the task editor's button (step again at each stop) and prints
	 * its actions after each action the executor reports, until the run ends.
	 */
	private static void press(Application app, Map<String, Service> running, Activity activity, int button) throws Exception {
		// The listener runs on the executor's thread. It blocks in put until this thread polls,
		// then in acquire until the list has been printed, so execution cannot run ahead of the
		// printout.
		final SynchronousQueue<Integer> reports = new SynchronousQueue<Integer>();
		final Semaphore shown = new Semaphore(0);
		// Starts queued by this click reach the service only inside the loop below, which runs
		// after the listener has been added.
		activity.findViewById(button).performClick();
		((ExecuteService) running.get(ExecuteService.class.getName())).addListener((execution, taskId, action, code, flags) -> {
			try {
				reports.put(flags);
				shown.acquire();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// The whole run gets ten seconds of wall-clock time.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			// the host's part: a start reaches the running service
			for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; )
				running.get(start.getComponent().getClassName()).onStartCommand(start, 0, 1);
			shadowOf(Looper.getMainLooper()).idle();
			// A short poll keeps the loop delivering starts and idling the main looper while it
			// waits for a report.
			Integer flags = reports.poll(10, TimeUnit.MILLISECONDS);
			if (flags == null)
				continue;
			// Idling again lets UI updates posted for this report appear before the list is
			// printed.
			shadowOf(Looper.getMainLooper()).idle();
			// Bit 0x10 clear means the run ended. With 0x10 set, bit 0x20 means it stopped before
			// the reported action.
			System.out.println(((flags & 0x10) == 0) ? "-- the run ended" : ((flags & 0x20) != 0) ? "-- stopped before" : "-- running");
			print(activity.findViewById(R.id.action_list));
			// Lets the blocked executor thread return from its listener.
			shown.release();
			if ((flags & 0x10) == 0)
				return;
			// At a stop, step is pressed again so the run advances one action.
			if ((flags & 0x20) != 0)
				activity.findViewById(R.id.image_left_two).performClick();
		}
		System.out.println("-- no end within 10 s");
	}

	/**
	 * Walks the tree depth-first. A view that is not shown, or has no visible rectangle, is
	 * skipped along with its whole subtree. CompoundButton is checked before TextView because it
	 * is a subclass of it, and TextViews with empty text print nothing.
	 */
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
