package com.dorrotro.android.data.extension.avatar;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;

import com.dorrotro.xmpp.address.Jid;

/**
 * Keeps the avatar hash that each user announces in its presence (vcard-temp:x:update); the
 * avatar file is PathConfig.AVATAR + hash.
 */
public class AvatarManager {

	private static final AvatarManager instance = new AvatarManager();

	private final Map<String, String> hashes = new HashMap<String, String>();

	public static AvatarManager getInstance() {
		return instance;
	}

	public synchronized void onPresence(Presence presence) {
		PacketExtension extension = presence.getExtension("x", "vcard-temp:x:update");
		if (extension instanceof DefaultPacketExtension)
			hashes.put(Jid.getBareAddress(presence.getFrom()),
					((DefaultPacketExtension) extension).getValue("photo"));
	}

	/**
	 * Returns the user's avatar hash, or null when none was announced.
	 */
	public synchronized String getAvatarHash(String bareAddress) {
		return hashes.get(bareAddress);
	}

}
