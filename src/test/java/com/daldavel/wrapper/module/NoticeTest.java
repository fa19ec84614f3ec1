package com.daldavel.wrapper.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldavel.GameHost;
import com.daldavel.HG.MainActivityGoogle;
import com.daldavel.wrapper.WrapperJinterface;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

// The engine's part is played through WrapperJinterface: initializeNotice, then showNotice once the banner is built.
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	private static final String GOOGLE_APPID = "com.daldavel.heavygunner.normal.paidfull.google.global.android.common";
	private final StubServer server = GameHost.server();
	private final int mark = server.notice.received.size();	// what the stand-in took before this test

	// the posts of one kind the stand-in took since the test began
	static List<Map<String, String>> seen(StubServer server, int mark, String path) {
		synchronized (server.notice.received) {
			return server.notice.received.subList(mark, server.notice.received.size()).stream()
					.filter(m -> path.equals(m.get("path"))).collect(Collectors.toList());
		}
	}

	private List<Map<String, String>> seen(String path) {
		return seen(server, mark, path);
	}

	private static void settle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// the notice bar: the last view added to the content, holding the tab and the banner frame
	private static LinearLayout bar(Activity a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		View last = content.getChildAt(content.getChildCount() - 1);
		return last instanceof LinearLayout && ((LinearLayout) last).getChildCount() == 2 ? (LinearLayout) last : null;
	}

	private static Properties config(Activity a) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(a.getFilesDir(), "config.properties"))) {
			p.load(in);
		}
		return p;
	}

	private static String prop(Activity a, String key) {
		try {
			return config(a).getProperty(key);
		} catch (Exception e) {
			return null;
		}
	}

	// descriptors this process holds open on the file
	private static long openOn(File f) {
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			Path real = f.toPath().toRealPath();
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(real);
				} catch (Exception e) {
					return false;
				}
			}).count();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Activity startNotice() {
		Activity a = GameHost.launch(MainActivityGoogle.class).get();
		WrapperJinterface.initializeNotice(0, 0, 0);	// portrait, top, no offset
		GameHost.waitFor(() -> bar(a) != null, 5000);
		WrapperJinterface.showNotice();
		settle(400);
		return a;
	}

	@Test
	public void bannersOpenRotateCloseAndStayClosedNextStart() throws Exception {
		Activity a = startNotice();
		assertEquals(0, WrapperJinterface.getReward());	// no reward stored yet
		assertEquals(View.VISIBLE, bar(a).getVisibility());
		assertEquals(GOOGLE_APPID, seen("request").get(0).get("appid"));
		GameHost.waitFor(() -> seen("open").size() == 1, 5000);	// new banners open by themselves
		GameHost.screenshot(a, "notice-open");
		settle(7000);
		GameHost.waitFor(() -> seen("open").size() == 2, 5000);
		settle(7000);
		GameHost.waitFor(() -> seen("open").size() == 3, 5000);
		assertTrue(seen("open").stream().map(m -> m.get("bid")).distinct().count() >= 2);
		assertTrue(seen("open").stream().allMatch(m -> "true".equals(m.get("verified"))));
		settle(1500);	// delay 15 s: closes by itself
		GameHost.waitFor(() -> "false".equals(prop(a, "bannerState")), 5000);
		assertEquals("7", config(a).getProperty("7"));
		// every save rewrites the state file whole and closes it
		File file = new File(a.getFilesDir(), "config.properties");
		assertEquals(1, Files.readAllLines(file.toPath()).stream().filter(l -> l.startsWith("bannerNum=")).count());
		GameHost.waitFor(() -> openOn(file) == 0, 2000);

		WrapperJinterface.destroyNotice();
		Activity next = startNotice();
		GameHost.waitFor(() -> seen("request").size() == 2, 5000);
		settle(400);
		Thread.sleep(300);
		assertEquals(3, seen("open").size());	// seen banners, closed last time: the tab only
		assertEquals(View.VISIBLE, bar(next).getVisibility());
	}

	@Test
	public void clickThroughThenRewardClaimedOnce() throws Exception {
		Activity a = startNotice();
		View tab = bar(a).getChildAt(0);
		View banner = ((ViewGroup) bar(a).getChildAt(1)).getChildAt(0);
		GameHost.waitFor(() -> seen("open").size() == 1, 5000);
		// close and open by the tab until the reward banner (bid 702) shows
		for (int i = 0; i < 4 && !"702".equals(seen("open").get(seen("open").size() - 1).get("bid")); i++) {
			int n = seen("open").size();
			tab.performClick();
			settle(400);
			tab.performClick();
			settle(400);
			GameHost.waitFor(() -> seen("open").size() == n + 1, 5000);
		}
		banner.performClick();
		GameHost.waitFor(() -> "50".equals(prop(a, "reward")), 5000);
		assertEquals("702", seen("action").get(0).get("bid"));
		assertEquals("http://www.examplegames.example/event/702", shadowOf(a).getNextStartedActivity().getDataString());

		// a claim that no server answers keeps the reward for the next claim
		int dead;
		try (ServerSocket free = new ServerSocket(0)) {
			dead = free.getLocalPort();
		}
		System.setProperty("notice.server", server.url().replaceAll(":\\d+$", ":" + dead));
		WrapperJinterface.resume();
		GameHost.waitFor(() -> "0".equals(prop(a, "amount")), 5000);
		server.pointSettingsHere();
		assertEquals("50", prop(a, "reward"));

		// next start claims the reward; the one after asks again and the server has none left
		WrapperJinterface.destroyNotice();
		Activity second = startNotice();
		GameHost.waitFor(() -> "50".equals(prop(second, "amount")), 5000);
		assertEquals(50, WrapperJinterface.getReward());	// the engine reads the amount, which is then spent
		assertEquals("0", prop(second, "amount"));
		WrapperJinterface.destroyNotice();
		Activity third = startNotice();
		GameHost.waitFor(() -> "0".equals(prop(third, "reward")), 5000);
		assertEquals(2, seen("get_reward").size());
	}
}
