/*
 * Runs the game once and shows what it does. Robolectric's log is echoed to standard output; the
 * billing stub is installed, the local web service is started on the port from baseURL, the game
 * is started, and its view tree is printed before the server stops.
 */
package com.renterel.evolution;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import webservice.WebService;

//the start: the host's part, then the game, its log and its view tree (mvn -q test -Dtest=Start)
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Set first so the log of the whole start-up is printed.
		ShadowLog.stream = System.out;
		Host.installPlayStore();
		String baseURL = RuntimeEnvironment.getApplication().getString(R.string.baseURL);
		HttpServer webService = WebService.start(Uri.parse(baseURL).getPort());
		Evolution activity = Host.start().get();
		print(activity.getWindow().getDecorView(), "");
		webService.stop(0);
	}

	static void print(View view, String indent) {
		// Prints class, size, and " hidden" for any view that is not visible, indenting two spaces
		// per level of depth.
		System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
