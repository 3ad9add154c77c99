/*
 * Renders the app's first screen off-screen for inspection. launch() is the app's entry point for
 * the other tests too; AboutSettingsTest starts from it.
 */
package com.draderel.bgv;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.StandInServer;

/**
 * Starts the app as a user would: starts the stand-in server, points the settings at it,
 * launches WelcomeActivity under Robolectric, prints the texts and ids that the screen shows and
 * saves a PNG of it as target/start.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static Activity launch() {
		// Robolectric's setup() takes the activity through create, start and resume and makes it
		// visible before it is returned.
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	@Test
	public void start() throws Exception {
		StandInServer server = StandIn.start();
		System.out.println("stand-in server: " + server.httpUrl() + ", XMPP port " + server.xmppPort());
		Activity activity = launch();
		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getName());
		print(root, "");
		// Without an explicit measure and layout pass at a fixed size the views have no size and
		// draw nothing; 480×800 matches the bitmap below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + png.getAbsolutePath());
		server.stop();
	}

	private static void print(View view, String indent) {
		// Only ids whose top byte is 0x7f belong to the app's own resources, for example
		// 0x7f0a0012 >>> 24 gives 0x7f. Framework and generated ids are skipped so
		// getResourceEntryName is only asked for names it has.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? view.getResources().getResourceEntryName(view.getId()) : "";
		// TextViews, buttons included, are printed with their text even without an id; other views
		// are printed only when they have an app id.
		if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": "
					+ ((TextView) view).getText());
		else if (id.length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + " " + id);
		// Depth-first walk, with each level indented two more spaces than its parent.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

}
