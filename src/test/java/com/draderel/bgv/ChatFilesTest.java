/*
 * Follows an image through a chat between two accounts. The first account attaches a picture
 * through ChatViewer's attach button, ChatAttachActivity and a picker result. The server must then
 * hold the same bytes for the second account. That account signs in, and the image and its
 * thumbnail download into PathConfig.GENERAL. The chat row must show the image, and its like,
 * share and image buttons are checked.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.dorrotro.android.ui.ChatViewer;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.draderel.bgv.day.ui.ChatAttachActivity;
import com.draderel.bgv.day.ui.SharePopup;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatFilesTest {

	private StandInServer server;

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Two server accounts, each listing the other as a contact under a display name.
	 */
	static StandInServer accounts() throws Exception {
		StandInServer server = StandIn.start();
		server.store.addAccount("alice#mail.example", "secret");
		server.store.addAccount("bob#mail.example", "secret");
		server.store.addContact("alice#mail.example", ChatTest.BOB, "Bob", "");
		server.store.addContact("bob#mail.example", ChatTest.ALICE, "Alice", "");
		return server;
	}

	static File image(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		// A real 40×30 PNG, so the later byte comparisons check an actual image file.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void imageSentFromTheAttachScreenIsDownloadedAndShownByTheOtherUser() throws Exception {
		server = accounts();
		StandIn.signIn(server, "alice@mail.example", "secret");
		final File picture = image("DCIM/pic.png");
		ChatViewer chat = ChatTest.openChat(ChatTest.mainPage());
		chat.findViewById(R.id.chat_attach).performClick();
		// Screens.nextIntent waits up to 5 s for the next intent the chat starts, here the attach
		// screen's.
		Intent attachIntent = Screens.nextIntent(chat, 5000);
		ChatAttachActivity attach = Screens.open(attachIntent);
		// This button starts the picker whose intent is caught next.
		attach.findViewById(R.id.incompletedcalendarbtn).performClick();
		Intent pick = Screens.nextIntent(attach, 5000);
		// Feeds the picker's result by hand: a file Uri of the picture, as if the user had chosen
		// it.
		shadowOf(attach).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The attach screen finishes as soon as it has the picked file.
		assertEquals(true, attach.isFinishing());
		// Its result is handed back to the chat as the answer to attachIntent, which is what sends
		// the file.
		shadowOf(chat).receiveResult(attachIntent, Activity.RESULT_OK, shadowOf(attach).getResultIntent());
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.chatFile("pic.png", "bob#mail.example") != null;
			}
		}, 20000);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), server.store.chatFile("pic.png", "bob#mail.example"));
		// The first account's chat is closed before signing in as the other account.
		chat.finish();

		StandIn.signIn(server, "bob@mail.example", "secret");
		// The full image is saved under its own name; the thumbnail is saved under the same name
		// with a thumb prefix.
		final File downloaded = new File(PathConfig.GENERAL, "pic.png");
		ChatViewer bobsChat = ChatTest.openChat(ChatTest.mainPage());
		final ListView list = (ListView) bobsChat.findViewById(R.id.list);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the thumbnail file and a second row in the chat list.
				return new File(PathConfig.GENERAL, "thumbpic.png").exists() && list.getAdapter().getCount() == 2;
			}
		}, 20000);
		// Row 0 is built straight from the adapter, so its views can be checked and clicked
		// without a layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(downloaded.toPath()));
		assertEquals(View.VISIBLE, row.findViewById(R.id.show_image).getVisibility());
		// With the file downloaded, the image is visible and the restertsbtn button is gone.
		assertEquals(View.GONE, row.findViewById(R.id.restertsbtn).getVisibility());
	
		// the row's buttons: like goes to the server, share opens SharePopup, the image opens the file
		row.findViewById(R.id.btnlike).performClick();
		// The like is sent as a system message keyed by the file name as UUID.
		Map<String, String> like = server.store.awaitSysmessage("UUID", "pic.png", 20000);
		assertEquals("eventlike", like.get("msgdata"));
		assertEquals("FILES", like.get("TYPE"));
		row.findViewById(R.id.btnshare).performClick();
		Intent share = Screens.nextIntent(bobsChat, 5000);
		// Share opens SharePopup with the file name as mediaid.
		assertEquals(SharePopup.class.getName(), share.getComponent().getClassName());
		assertEquals("pic.png", share.getStringExtra("mediaid"));
		row.findViewById(R.id.show_image).performClick();
		// Tapping the image opens the file with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, Screens.nextIntent(bobsChat, 5000).getAction());
	}

}
