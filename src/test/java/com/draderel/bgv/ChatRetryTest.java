/*
 * Drives a chat file transfer that fails first and succeeds on retry. Alice logs in over a direct
 * Smack connection and sends bob a marker message before any upload of that file, so bob's chat
 * row shows its retry button. The test then uploads the image over HTTP and clicks retry. It waits
 * for the thumbnail and finally compares the downloaded file's size with the source image.
 */
package com.draderel.bgv;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;

import com.dorrotro.android.ui.ChatViewer;
import com.draderel.bgv.day.adapter.utils.PathConfig;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatRetryTest {

	private StandInServer server;

	@After
	public void stop() {
		// Runs after the test, pass or fail, so the server the test started is always stopped.
		server.stop();
	}

	@Test
	public void failedDownloadOffersTheRetryThatFetchesTheFile() throws Exception {
		// The server comes from ChatFilesTest.accounts(). Bob is the app's signed-in user, while
		// alice talks to the server directly.
		server = ChatFilesTest.accounts();
		StandIn.signIn(server, "bob@mail.example", "secret");
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), "chat.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection alice = new XMPPConnection(config);
		alice.connect();
		// Alice's login puts '#' where the mail address has '@', the same form used in
		// ChatTest.BOB.
		alice.login("alice#mail.example", "secret", "test");
		Message marker = new Message(ChatTest.BOB, Message.Type.chat);
		marker.setBody("#ourieric_ximgslate.png");
		alice.sendPacket(marker);

		// The retried fetch should write the full file here. The file thumblate.png beside it is
		// awaited below as the sign the fetch finished.
		final File downloaded = new File(PathConfig.GENERAL, "late.png");
		ChatViewer chat = ChatTest.openChat(ChatTest.mainPage());
		final ListView list = (ListView) chat.findViewById(R.id.list);
		// Row 0 showing restertsbtn is the sign that the first fetch did not complete.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2 && list.getAdapter().getView(0, null, list)
						.findViewById(R.id.restertsbtn).getVisibility() == View.VISIBLE;
			}
		}, 20000);

		// The query names alice as sender and bob's room address, percent-encoded with %23 for '#'
		// and %40 for '@'. The body is the raw image bytes.
		HttpURLConnection upload = (HttpURLConnection) new URL(server.httpUrl()
				+ "/page/mfileupload?username=alice%23mail.example&accountnum=secret&dfilename=late.png&roomusers="
				+ "bob%23mail.example%40chat.example").openConnection();
		upload.setDoOutput(true);
		upload.setRequestProperty("Content-Type", "application/octet-stream");
		upload.getOutputStream().write(Files.readAllBytes(ChatFilesTest.image("late.png").toPath()));
		// A 200 shows the server accepted the file before the retry is clicked.
		assertEquals(200, upload.getResponseCode());
		// getView is given no convertView, so it builds a fresh row, and its button is clicked.
		list.getAdapter().getView(0, null, list).findViewById(R.id.restertsbtn).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return new File(PathConfig.GENERAL, "thumblate.png").exists();
			}
		}, 20000);
		// A length equal to the source image shows the whole file was written.
		assertEquals(Files.size(ChatFilesTest.image("late.png").toPath()), downloaded.length());
		alice.disconnect();
	}

}
