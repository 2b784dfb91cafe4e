package net.ixletro.android.tasker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventSpecsTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		installPlugin("com.example.plugin", "Zebra Clock");
		EventSpecs.loadLabels(context);
	}

	// the host's part: a plugin event is an app whose activity edits this app's plugin events
	private void installPlugin(String packageName, String label) {
		final ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Edit";
		info.nonLocalizedLabel = label;
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent("net.ixletro.android.tasker.ACTION_EDIT_EVENT"), info);
	}

	@Test
	public void catalogueListsBuiltInEventsThenPlugins() {
		assertEquals("[973]", EventSpecs.getEventTitle(203));
		assertEquals("Email Received", EventSpecs.getEventTitle(425));
		assertEquals("Zebra Clock", EventSpecs.getEventTitle(10000));
		assertEquals("battery_changed", EventSpecs.getEventLabel(203));

		final List labels = EventSpecs.getAvailableLabels();
		assertEquals(61, labels.size());
		assertTrue(labels.indexOf("Email Received") < labels.indexOf("Screebl"));
		assertFalse(labels.contains("Zebra Clock"));

		assertEquals(1000, EventSpecs.getEventCodeForName("[1688]"));
		assertEquals(10000, EventSpecs.getEventCodeForName("Zebra Clock"));
		assertEquals(-1, EventSpecs.getEventCodeForName("No Such Event"));
		assertEquals(-1, EventSpecs.getEventCodeForName(null));

		assertEquals(Arrays.asList("Kaloer Clock", "Zebra Clock"),
				EventSpecs.getMatchingNames("CLOCK"));
	}
}
