/*
 * Turns the messages of one chat into list rows, with one extra trailing row for a hint or an
 * empty gap. setChat stores the account and user, asks MUCManager whether the chat is a room, and
 * calls onChange, which copies the messages from MessageManager and recomputes the hint, so
 * setChat must run before rows are drawn. getView lays each row out on the left for incoming and
 * on the right for outgoing messages. Bodies with a #urieric_ or #ourieric_ prefix become file,
 * image or video entries whose transfer state comes from StoreFileMap; other bodies become text
 * with a time and a delivery icon. Row click handlers open, like or share the referenced file.
 */
package com.dorrotro.android.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draderel.bgv.CalendarManager;
import com.draderel.bgv.R;
import com.draderel.bgv.StoreFileMap;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.draderel.bgv.day.ui.SharePopup;
import com.draderel.bgv.mind.DownloadFileTask;
import com.draderel.bgv.mind.RUploadFileTask;
import com.squareup.picasso.Picasso;
import com.dorrotro.android.data.SettingsManager;
import com.dorrotro.android.data.account.AccountItem;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.extension.avatar.AvatarManager;
import com.dorrotro.android.data.extension.muc.MUCManager;
import com.dorrotro.android.data.extension.muc.RoomContact;
import com.dorrotro.android.data.message.ChatAction;
import com.dorrotro.android.data.message.MessageItem;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.data.roster.AbstractContact;
import com.dorrotro.android.data.roster.RosterContact;
import com.dorrotro.android.data.roster.RosterManager;
import com.dorrotro.android.utils.Emoticons;
import com.dorrotro.android.utils.StringUtils;
import com.dorrotro.xmpp.address.Jid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for chat item list.
 *
 * Existing message items, additional hint entry and always existing empty view
 * entry.
 *
 */
@SuppressLint("NewApi")
public class ChatMessageAdapter extends BaseAdapter implements
		UpdatableAdapter {
        private static Context context;
        /**
         * Set by setChat from MUCManager.hasRoom. When true, getView shows a sender name and an
         * avatar on incoming messages; otherwise the name is a single space and no avatar appears.
         */
        private boolean isMUC;
	/**
	 * Name of this adapter.
	 */
	private static final String VIEW_TAG = ChatMessageAdapter.class
			.getSimpleName();

	/**
	 * Type of adapter entry used for message.
	 */
	private static final int TYPE_MESSAGE = 0;

	/**
	 * Type of adapter entry used for additional hints.
	 */
	private static final int TYPE_HINT = 1;

	/**
	 * Type of adapter entry used for empty view to create gap before first
	 * message item and additional hint entry.
	 */
	private static final int TYPE_EMPTY = 2;
        
        private static final int REQUEST_CODE_RESPONSABIL = 88888;
        
        
	/**
	 * Used activity.
	 */

	private final Activity activity;

	/**
	 * Default chat appearance.
	 */
	private final int appearanceStyle;

	/**
	 * Separate info (hint and action) with empty string or not depending on
	 * settings.
	 */
	private final String divider;

	/**
	 * Collected messages for current chat.
	 */
	private List<MessageItem> messages;

	/**
	 * Current account.
	 */
	private String account;

	/**
	 * Current user.
	 */
	private String user;

	/**
	 * Additional hint information.
	 */
	private String hint;

	/**
	 * Starts with an empty immutable list and no account, user or hint, so until setChat runs
	 * getCount returns 1 and the only row is the empty footer. The appearance style and the
	 * divider are read from SettingsManager once, here, so a settings change only takes effect on
	 * a new adapter.
	 */
	public ChatMessageAdapter(Activity activity) {
		this.activity = activity;
		messages = Collections.emptyList();
		account = null;
		user = null;
		hint = null;

		appearanceStyle = SettingsManager.chatsAppearanceStyle();
		SettingsManager.ChatsDivide divide = SettingsManager.chatsDivide();
		// ChatsDivide.always gives a newline. portial gives a newline only when the
		// R.bool.landscape resource is false, so a portrait configuration gets a newline and a
		// landscape one gets a space. Any other setting gives a space.
		if (divide == SettingsManager.ChatsDivide.always
				|| (divide == SettingsManager.ChatsDivide.portial && !activity.getResources()
						.getBoolean(R.bool.landscape)))
			divider = "\n";
		else
			divider = " ";
	}

	/**
	 * One row per message plus exactly one footer row, so an empty chat still has a count of 1.
	 * The footer is the hint or the empty gap, as chosen in getItemViewType.
	 */
	@Override
	public int getCount() {
		return messages.size() + 1; // PLUS FOOTER
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the footer position, the only position at or past messages.size().
		// getView casts the result only for TYPE_MESSAGE rows, where the position is in range.
		return position < messages.size() ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot and not a message: after a reload
		// that inserts a message before a row, that row's id points at a different message.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must agree with the three TYPE_ constants, which run from 0 to 2, so that the list only
		// hands getView a recycled view inflated from the layout of the requested type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions inside the message list are messages. The single footer position is TYPE_HINT
		// when getHint found something to say and TYPE_EMPTY when hint is null.
		if (position < messages.size())
			return TYPE_MESSAGE;
		else
			return hint == null ? TYPE_EMPTY : TYPE_HINT;
	}

    /**
     * Prefix for cached avatar files. getView appends the avatar hash directly, with no separator,
     * to build the file path.
     */
    String mfilename = PathConfig.AVATAR;

	/**
	 * Appends text and marks exactly the appended range with span, so several styles can sit side
	 * by side in one builder. EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge out of
	 * this span. The text must be non-null and non-empty, because SpannableStringBuilder refuses a
	 * zero-length span with these flags.
	 */
	private void append(SpannableStringBuilder stringBuilder,
			CharSequence text, CharacterStyle span) {
		int start = stringBuilder.length();
		stringBuilder.append(text);
		stringBuilder.setSpan(span, start, start + text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
            // Set to true only when an incoming image is drawn in show_image. The last step then
            // skips writing the built text into the hidden text views.
            boolean ishide = false;
		int type = getItemViewType(position);
		View view;
		// A null convertView means the list has no view to recycle, so the layout for the row type
		// is inflated. Otherwise the passed view is reused, and every visibility, layout rule and
		// listener it carries from an earlier row has to be overwritten below.
		if (convertView == null) {
			// Create view if it is first creation.
			int layout;
			if (type == TYPE_MESSAGE)
				layout = R.layout.chat_viewer_message;
			else if (type == TYPE_HINT)
				layout = R.layout.chat_viewer_info;
			else if (type == TYPE_EMPTY)
				layout = R.layout.chat_viewer_empty;
			else
				throw new IllegalStateException();
			// parent is passed only so the layout's own LayoutParams are resolved against it;
			// false leaves attaching the view to the list itself.
			view = activity.getLayoutInflater().inflate(layout, parent, false);
			// The appearance style is applied once per inflated message view. The colour and size
			// set later in getView for each row override parts of it.
			if (type == TYPE_MESSAGE) {
				// Apply style to text.
				((TextView) view.findViewById(R.id.text)).setTextAppearance(
						activity, appearanceStyle);
                                ((TextView) view.findViewById(R.id.secondtext)).setTextAppearance(
						activity, appearanceStyle);
			}
		} else
			// Reuse exist view.
			view = convertView;
		// The empty footer has no content to bind.
		if (type == TYPE_EMPTY)
			return view;
		if (type == TYPE_HINT) {
			// Set up additional hint information.
			TextView infoView = (TextView) view.findViewById(R.id.info);
			// Hint rows show the text computed by getHint in the warning style. hint is non-null
			// here, since a null hint would have made the type TYPE_EMPTY.
			infoView.setText(hint);
			infoView.setTextAppearance(activity, R.style.ChatInfo_Warning);
			return view;
		}
		// Common entries for incoming and outgoing messages.
		final MessageItem messageItem = (MessageItem) getItem(position);
		String accountStr = messageItem.getChat().getAccount();
		final String userStr = messageItem.getChat().getUser();
		String resource = messageItem.getResource();
		boolean incoming = messageItem.isIncoming();
		// Only incoming messages in a room get a sender: the resource becomes the avatar lookup
		// key and getName turns it into a display name. Every other row uses an empty key and a
		// single space as its name, and the space keeps the footer span from being zero-length.
		String userStrAvt = isMUC && incoming ? resource : "";
		String name = isMUC && incoming ? getName(resource, accountStr) : " ";

		// The body comes back as a Spannable. Later branches match it against the prefix patterns
		// and append it into builder, either whole or replaced by icon spans.
		Spannable text = messageItem.getSpannable();


		ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
		TextView textView = (TextView) view.findViewById(R.id.text);
		ImageView preloaderc = (ImageView) view.findViewById(R.id.preloaderd);
		// Each optional part of the row is hidden first, because a recycled view may still show
		// the preloader, image, retry button or event strip of the message it showed before. The
		// branches below turn back on only what this message needs.
		preloaderc.setVisibility(View.GONE);
		ImageView show_image = (ImageView) view.findViewById(R.id.show_image);
                show_image.setVisibility(View.GONE);
		TextView secondtextView = (TextView) view.findViewById(R.id.secondtext);
                FrameLayout frameLayoutView = (FrameLayout) view.findViewById(R.id.reloadtask);
                frameLayoutView.setVisibility(View.GONE);
                
                RelativeLayout addneweventbtnlnt = (RelativeLayout) view.findViewById(R.id.addneweventbtnlnt);
                addneweventbtnlnt.setVisibility(View.GONE);
                final Button restertsbtn = (Button) view.findViewById(R.id.restertsbtn);
                final ImageView iconss = (ImageView) view.findViewById(R.id.iconss);
                
                
                restertsbtn.setVisibility(View.GONE);
                iconss.setVisibility(View.GONE);
                
	  final Button btnlike = (Button) view.findViewById(R.id.btnlike);
                final Button btnshare = (Button) view.findViewById(R.id.btnshare);
                
		// Text message body.
                Pattern patternIN = Pattern.compile("(#ourieric_ximgs.*)|(#ourieric_xvids.*)|(#ourieric_xfile.*)");
                // Detects bodies carrying one of the three #ourieric_ prefixes. matches() needs
                // the whole body to fit, and because '.' stops at line breaks, a body with a
                // newline after the prefix does not count. The #urieric_ prefixes checked for
                // outgoing bodies further down do not match this pattern.
                Matcher matcherIN = patternIN.matcher(text);
                boolean matchesIN = matcherIN.matches();
                
                // Text views go back to visible and the avatar is hidden, again undoing state a
                // recycled row may carry. The room avatar is turned on later only for incoming
                // room messages.
                avatarView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                secondtextView.setVisibility(View.VISIBLE);
                preloaderc.setVisibility(View.GONE);
                
                // Incoming rows hug the left edge with a grey bubble, and outgoing rows hug the
                // right edge with white text. The rules are rebuilt on each bind because a
                // recycled view may have held a message from the other side.
                if(incoming){
                    	// Set up layout.
		RelativeLayout.LayoutParams textViewset = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewset.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // setMargins takes pixels, so the 100 on the right is 100 px on any density and
                // keeps the bubble away from the far edge.
                textViewset.setMargins(5, 0, 100, 0);
                        if (isMUC){
                            // Converts 42 dp and 10 dp to pixels for the avatar size and its
                            // bottom margin. At a density of 2.0 that gives 84 px and 20 px; the
                            // int cast drops any fraction, so 42 dp at a density of 1.5 gives 63
                            // px.
                            int heights = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 42, activity
							.getResources().getDisplayMetrics());
                            int marginheights = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, activity
							.getResources().getDisplayMetrics());
                        RelativeLayout.LayoutParams imageViewset = new RelativeLayout.LayoutParams(
				heights, heights);
                        imageViewset.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        imageViewset.addRule(RelativeLayout.CENTER_VERTICAL);
                        imageViewset.setMargins(0, 0, 0, marginheights);
                        // Place text to the right of the avatar.
                        avatarView.setLayoutParams(imageViewset);
                        textViewset.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
                        // Adds a left margin equal to the avatar size on top of RIGHT_OF, so with
                        // 84 px avatars the bubble starts 84 px past the avatar's right edge.
                        textViewset.setMargins(heights, 0, 100, 0);
                        }
                textView.setLayoutParams(textViewset);
		// Incoming style: the left bubble drawable with grey #898989 text at 18 sp.
		textView.setBackgroundResource(R.drawable.chats_left_aa);
                textView.setTextColor(Color.parseColor("#898989"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                
                // The second text view holds the footer with the sender name and sits directly
                // under the bubble.
                RelativeLayout.LayoutParams sectextViewset = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Align text to left of parent.
                sectextViewset.addRule(RelativeLayout.BELOW, R.id.text);
                sectextViewset.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                secondtextView.setLayoutParams(sectextViewset);
                
                // On incoming rows the retry frame sits under the bubble, 5 px in from each side.
                RelativeLayout.LayoutParams frameViewset = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Align frame to left of parent.
                frameViewset.addRule(RelativeLayout.BELOW, R.id.text);
                frameViewset.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                frameViewset.setMargins(5, 0, 5, 0);
                frameLayoutView.setLayoutParams(frameViewset);
                
                // The event strip under show_image fills the parent on incoming rows but only
                // wraps its content on outgoing rows.
                RelativeLayout.LayoutParams addneweventbtnlntViewset = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                
                addneweventbtnlntViewset.addRule(RelativeLayout.BELOW, R.id.show_image);
                addneweventbtnlntViewset.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                addneweventbtnlntViewset.setMargins(5, 0, 5, 0);
                addneweventbtnlnt.setLayoutParams(addneweventbtnlntViewset);
                }else{
                	// Set up layout.
		RelativeLayout.LayoutParams textViewset = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Outgoing bubble: a 100 px left margin keeps it away from the left edge, with 10
                // px on the right, and white text on the right bubble drawable.
                textViewset.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textViewset.setMargins(100, 0, 10, 0);
                textView.setLayoutParams(textViewset);
		textView.setBackgroundResource(R.drawable.chats_right_aa);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                
                RelativeLayout.LayoutParams sectextViewset = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Align text to right of parent.
                sectextViewset.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                sectextViewset.addRule(RelativeLayout.BELOW, R.id.text);
                
                sectextViewset.setMargins(100, 0, 5, 0);
                secondtextView.setLayoutParams(sectextViewset);
                
                // On outgoing rows the retry frame goes below the footer text rather than below
                // the bubble.
                RelativeLayout.LayoutParams frameViewset = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Align frame to right of parent.
                frameViewset.addRule(RelativeLayout.BELOW, R.id.secondtext);
                frameViewset.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                frameViewset.setMargins(5, 0, 5, 0);
                frameLayoutView.setLayoutParams(frameViewset);
                
                RelativeLayout.LayoutParams addneweventbtnlntViewset = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                
                addneweventbtnlntViewset.addRule(RelativeLayout.BELOW, R.id.show_image);
                addneweventbtnlntViewset.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                addneweventbtnlntViewset.setMargins(5, 0, 5, 0);
                addneweventbtnlnt.setLayoutParams(addneweventbtnlntViewset);
                }
                
		// A non-null action makes this a status entry rather than a user message. It skips all
		// file handling and prints the time followed by the action text.
		ChatAction action = messageItem.getAction();
		// Message timestamp.

		String time = StringUtils.getSmartTimeTextMod(messageItem.getTimestamp());

		// builder collects the bubble text (body, time and delivery icon), while builderfooter
		// collects the sender line for secondtext. Keeping them separate lets the name sit under
		// the bubble.
		SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableStringBuilder builderfooter = new SpannableStringBuilder();
                
               
                
                // Bodies without an #ourieric_ prefix. Outgoing ones are checked here for the
                // #urieric_ prefixes; incoming ones are shown as plain text.
                if(!matchesIN){
                    
               if (action == null) {

                    // Delivery icon traced for outgoing messages: an error picks
                    // ic_message_has_error, else an unsent message picks ic_message_not_sent, else
                    // an undelivered one picks fffff. The next two checks run regardless, so a
                    // delivered message ends on ic_message_not_delivered and a read one on
                    // ic_message_delivered. Incoming messages keep ic_message_delivered.
                    int messageResource = R.drawable.ic_message_delivered;
                        
			if (!incoming) {
                            // Show delivery information for outgoing messages.

                            if (messageItem.isError()) {
                                messageResource = R.drawable.ic_message_has_error;
                            } else if (!messageItem.isSent()) {
                                messageResource = R.drawable.ic_message_not_sent;
                            } else if (!messageItem.isDelivered()) {
                                messageResource = R.drawable.fffff;
                            }
                            if (messageItem.isDelivered()) {
                                messageResource = R.drawable.ic_message_not_delivered;
                            }
                            if (messageItem.isRead()) {
                                messageResource = R.drawable.ic_message_delivered;
                            }

                        }
                        
                        
                        
                        // Both branches build the same footer: a styled space, then the name,
                        // which is a single space except for incoming room messages.
                        if (incoming){
                                    append(builderfooter, " ", new TextAppearanceSpan(activity,R.style.ChatHeader));
                                    append(builderfooter, name, new TextAppearanceSpan(activity,R.style.ChatHeader_Name));
                        }else{
                                    append(builderfooter, " ", new TextAppearanceSpan(activity,R.style.ChatHeader));
                                    append(builderfooter, name, new TextAppearanceSpan(activity,R.style.ChatHeader_Name));
                        }

			Emoticons.getSmiledText(activity.getApplication(), text);
			// Message body.
                        preloaderc.setVisibility(View.GONE);
                        // Tracks outgoing transfers. hasFile tells whether the text is a
                        // tracked job, and getFilesNow maps the text to its state. State 2 shows
                        // the retry button and the send-error toast.
                        StoreFileMap fmap = new StoreFileMap();
			// Create view for outgoing message.
			if (!incoming) {
                            // Outgoing bodies use the #urieric_ prefixes. xfile, ximgs and xvids
                            // select the file, image and video layouts, and any other body falls
                            // through to plain text. As above, the whole body must match, and '.'
                            // does not cross a line break.
                            Pattern pattern = Pattern
                                            .compile("#urieric_xfile.*");
                            boolean matchesFL = pattern.matcher(text).matches();
                            Pattern patternIMG = Pattern
                                            .compile("#urieric_ximgs.*");
                            boolean matchesIMG = patternIMG.matcher(text).matches();
                            Pattern patternVID = Pattern
                                            .compile("#urieric_xvids.*");
                            boolean matchesVID = patternVID.matcher(text).matches();

                            // Any exception in the file handling is printed and swallowed, so a
                            // row can be left with only the parts built before the failure. The
                            // time and delivery icon are still appended after this block.
                            try {
                                if (matchesFL) {
                                    // A body known to fmap is still uploading or has failed; a
                                    // body fmap does not know is treated as a finished upload.
                                    if (fmap.hasFile(text.toString())) {
                                        // A leading space, in ChatRead style when the message has
                                        // a tag, stands in front of the icon spans that replace
                                        // the body text.
                                        if (messageItem.getTag() == null)
                                                builder.append(" ");
                                        else
                                                append(builder, " ", new TextAppearanceSpan(
                                                                activity, R.style.ChatRead));
                                        // The state is unboxed from the map. hasFile was checked
                                        // just above, so the key is expected to be present; a
                                        // missing entry would throw into the catch below.
                                        int uploadstate = (Integer) fmap.getFilesNow().get(text.toString());
                                        // State 2 is the failed upload. The retry button and its
                                        // icon are shown, the bubble turns white and shows the
                                        // upload_filebee icon, and tapping the bubble only shows a
                                        // toast.
                                        if (uploadstate == 2) {
                                            restertsbtn.setVisibility(View.VISIBLE);
                                            iconss.setVisibility(View.VISIBLE);
                                            restertsbtn.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    // Restarts the upload with the chat user, the type
                                                    // code "1" used for plain files, and the full tagged
                                                    // body. The image and video branches pass "2" and
                                                    // "3" in the same position.
                                                    RUploadFileTask reupload = new RUploadFileTask();
                                                    reupload.execute(new String[]{
                                                            messageItem.getChat().getUser(), "1",
                                                            messageItem.getText()});
                                                }
                                            });
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.new_file_error_sent), Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                }
                                            });
                                            textView.setBackgroundColor(activity.getResources().getColor(
                                                            R.color.white));
                                            preloaderc.clearAnimation();
                                            append(builder, " ", new ImageSpan(activity, R.drawable.upload_filebee));
                                        } else {
                                            // Any other tracked state counts as in progress: the
                                            // upload_filebbb icon is shown and the preloader spins
                                            // with the crazycat animation, while a tap still opens
                                            // the file.
                                            final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.crazycat);
                                            append(builder, " ", new ImageSpan(activity, R.drawable.upload_filebbb));
                                            preloaderc.setVisibility(View.VISIBLE);
                                            preloaderc.startAnimation(anim);
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    if (!"".equals(messageItem.getText())){
                                                        selectClickFiles(messageItem.getText(),messageItem.isIncoming());
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // Finished upload: a white background, the upload_filecc
                                        // icon, and a tap opens the local file through
                                        // selectClickFiles.
                                        if (messageItem.getTag() == null)
                                                builder.append(" ");
                                        else
                                                append(builder, " ", new TextAppearanceSpan(
                                                                activity, R.style.ChatRead));
                                        textView.setBackgroundColor(activity.getResources().getColor(
                                                        R.color.white));
                                        preloaderc.clearAnimation();
                                        append(builder, " ", new ImageSpan(activity, R.drawable.upload_filecc));
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                if (!"".equals(messageItem.getText())){
                                                    selectClickFiles(messageItem.getText(),messageItem.isIncoming());
                                                }
                                            }
                                        });
                                    }
                                } else if (matchesIMG) {
                                    // Tracked images reuse the file states. State 2 is a failed
                                    // upload with retry type "2" and the errorgray bubble; any
                                    // other state is an upload in progress.
                                    if (fmap.hasFile(text.toString().trim())) {
                                        if (messageItem.getTag() == null)
                                                builder.append(" ");
                                        else
                                                append(builder, " ", new TextAppearanceSpan(
                                                                activity, R.style.ChatRead));
                                        int uploadstate = (Integer) fmap.getFilesNow().get(text.toString());
                                        if (uploadstate == 2) {
                                            restertsbtn.setVisibility(View.VISIBLE);
                                            iconss.setVisibility(View.VISIBLE);
                                            restertsbtn.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    RUploadFileTask reupload = new RUploadFileTask();
                                                    reupload.execute(new String[]{
                                                            messageItem.getChat().getUser(), "2",
                                                            messageItem.getText()});
                                                }
                                            });
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.new_file_error_sent), Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                }
                                            });
                                            textView.setBackgroundColor(activity.getResources().getColor(
                                                            R.color.errorgray));
                                            preloaderc.clearAnimation();
                                            // Show the gallery thumbnail, or the error icon without one.
                                            try {
                                                // getLoadBitmap returns null when the MediaStore
                                                // lookup fails, and any exception lands in the catch
                                                // below. Both cases fall back to the upload_filebee
                                                // icon.
                                                Bitmap bip = getLoadBitmap(text.toString());
                                                if (bip != null) {
                                                    append(builder, " ", new ImageSpan(activity, bip));
                                                } else {
                                                    append(builder, " ", new ImageSpan(activity, R.drawable.upload_filebee));
                                                }
                                            } catch (Exception e) {
                                                append(builder, " ", new ImageSpan(activity, R.drawable.upload_filebee));
                                            }
                                        } else {
                                            // In-progress image: the gallery thumbnail goes into
                                            // the bubble while the preloader spins.
                                            final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.crazycat);
                                            append(builder, " ", new ImageSpan(activity, getLoadBitmap(text.toString())));
                                            preloaderc.setVisibility(View.VISIBLE);
                                            preloaderc.startAnimation(anim);
                                        }
                                    } else {
                                        // Finished image upload: the picture itself is shown in
                                        // show_image with a computed size, and the text bubble is
                                        // hidden.
                                        if (messageItem.getTag() == null)
                                                builder.append(" ");
                                        else
                                                append(builder, " ", new TextAppearanceSpan(
                                                                activity, R.style.ChatRead));
                                        textView.setBackgroundColor(activity.getResources().getColor(
                                                        R.color.white));
                                        preloaderc.clearAnimation();

                                        // inJustDecodeBounds makes decodeFile fill outWidth and
                                        // outHeight without allocating pixels, which is all the
                                        // sizing below needs.
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // Only query the bounds of the image.
                                        options.inJustDecodeBounds = true;
                                        try {
                                            final String stringUri = text.toString();

                                            String item = null;
                                            // A #lem- suffix switches to a locally stored
                                            // thumbnail named after that suffix. Without it, the
                                            // body holds a uri that is resolved through
                                            // MediaStore.
                                            if (stringUri.contains("#lem-")){
                                                Pattern PATTERNFOTOS = Pattern
                                                                .compile("#urieric_ximgs((z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}([\\w\\s:/]+))#lem-([\\w\\s\\.]+)");
                                                // Group 3 is the uri part (word characters, spaces,
                                                // colons and slashes), and group 4 is the name after
                                                // #lem- (word characters, spaces and dots). For
                                                // "#urieric_ximgsz1z2z3z4zabc#lem-pic.jpg", group 3
                                                // is "abc" and group 4 is "pic.jpg". The loop keeps
                                                // the last match, and item stays null when nothing
                                                // matches.
                                                Matcher matchername = PATTERNFOTOS
                                                                .matcher(text.toString());
                                                while (matchername.find()) {
                                                        String imgnames = matchername.group(3);
                                                        item = matchername.group(4);
                                                }
                                            }else{
                                                String fotouri = stringUri.replace("#urieric_ximgs",
                                                        "");
                                                fotouri = fotouri
                                                        .replaceAll(
                                                     "(z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}", "");
                                            }

                                            // getSize reports the display size in pixels. Only the
                                            // width is used, as the reference for scaling the
                                            // picture.
                                            DisplayMetrics displaymetrics = new DisplayMetrics();
                                            activity.getWindowManager().getDefaultDisplay()
                                                    .getMetrics(displaymetrics);
                                            Display display = activity.getWindowManager()
                                                    .getDefaultDisplay();
                                            Point size = new Point();
                                            display.getSize(size);
                                            int screenwidth = size.x;
                                            int y = size.y;

                                            // No #lem- name: strip the prefix and any zNzNzNzNz
                                            // groups, resolve the uri to a file path through
                                            // MediaStore, and size the view from that file and its
                                            // EXIF rotation.
                                            if (item==null){
                                                String stringUris = text
                                                            .toString();
                                                String fotourii = stringUris.replace("#urieric_ximgs",
                                                            "");
                                                fotourii = fotourii
                                                            .replaceAll(
                                                            "(z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}",
                                                            "");
                                                final String dd = getRealPathFromURI(activity.getApplicationContext(), fotourii);
                                                // A rotation of 90 or 270 degrees sets isLandscape,
                                                // which swaps width and height in the branches
                                                // below.
                                                int orientation = getExifOrientation(dd);
                                                BitmapFactory.decodeFile(dd,
                                                    options);
                                                int imageWidth = options.outWidth;
                                                int imageHeight = options.outHeight;
                                                boolean isLandscape = false;
                                                if(orientation == 90 || orientation == 270)
                                                    isLandscape = true;

                                                int widthbrd = screenwidth;
                                                // Default size: the view height is the screen width
                                                // and the view width keeps the aspect ratio. For a
                                                // 1080 px screen and an 800 by 600 picture, scale is
                                                // 1080 / 600 = 1.8, so newSize is 1440.
                                                float scale = ((float)widthbrd/imageHeight);

                                                int newSize = Math.round(imageWidth * scale);

                                                // These layout rules go to textView, which is hidden
                                                // a few lines further on.
                                                RelativeLayout.LayoutParams textViewset = new RelativeLayout.LayoutParams(
                                                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                                textViewset.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                textViewset.setMargins(50, 0, 5, 0);
                                                textViewset.width = newSize;
                                                textView.setLayoutParams(textViewset);
                                                textView.setBackgroundColor(Color.parseColor("#fcfcfc"));
                                                textView.setTextColor(Color.WHITE);
                                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                                                // Starting values before the shape checks: width
                                                // newSize and height equal to the screen width.
                                                RelativeLayout.LayoutParams imgViewset = new RelativeLayout.LayoutParams(
                                                    (RelativeLayout.LayoutParams.MATCH_PARENT), (RelativeLayout.LayoutParams.MATCH_PARENT));
                                                imgViewset.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                imgViewset.addRule(RelativeLayout.BELOW, R.id.text);
                                                imgViewset.width = newSize;
                                                imgViewset.height = widthbrd;
                                                imgViewset.setMargins(50, 0, 5, 0);
                                                // Wider-than-tall pictures narrower than the screen
                                                // are scaled by an integer quotient. 1080 / 800 is
                                                // 1, so an 800 by 600 picture stays 800 by 600,
                                                // while a 300 by 200 picture gets factor 3 and
                                                // becomes 900 by 600. The sides are swapped when
                                                // isLandscape is set.
                                                if (imageWidth>imageHeight){
                                                if (screenwidth>imageWidth){
                                                    int xprop = Math.round(screenwidth / imageWidth);
                                                    if (xprop>0){
                                                        if(!isLandscape){
                                                            imgViewset.width = imageWidth * xprop;
                                                            imgViewset.height = imageHeight * xprop;
                                                        }
                                                        else{
                                                            imgViewset.width = imageHeight * xprop;
                                                            imgViewset.height = imageWidth * xprop;
                                                        }
                                                    }else{
                                                        if(!isLandscape){
                                                            imgViewset.width = imageWidth;
                                                            imgViewset.height = imageHeight;
                                                        }else{
                                                            imgViewset.width = imageHeight;
                                                            imgViewset.height = imageWidth;
                                                        }
                                                    }}else{
                                                        // Wide pictures at least as wide as the screen
                                                        // subtract the overshoot from both sides: 2000 by
                                                        // 1500 on a 1080 px screen gives xprop 920, so the
                                                        // result is 1080 by 580, swapped when rotated. A
                                                        // width of zero keeps the starting size.
                                                        if(imageWidth!=0){
                                                        int xprop = Math.abs(Math.round(imageWidth - screenwidth));
                                                        if(xprop>0){
                                                            int twith = Math.abs(imageWidth - xprop);
                                                            int theig = Math.abs(imageHeight - xprop);
                                                            if(!isLandscape){
                                                            imgViewset.width = twith;
                                                            imgViewset.height = theig;
                                                            }else{
                                                            imgViewset.width = theig;
                                                            imgViewset.height = twith;
                                                            }
                                                        }
                                                            }
                                                        }

                                                }
                                                // Taller-than-wide pictures use the same
                                                // subtraction: 600 by 800 on a 1080 px screen gives
                                                // xprop 480, so the result is 120 by 320. Square
                                                // pictures match neither branch and keep the
                                                // starting size, so 500 by 500 becomes 1080 by 1080.
                                                if (imageWidth<imageHeight){

                                                    int xprop = Math.abs(Math.round(imageWidth - screenwidth));
                                                    if(xprop>0){
                                                        int twith = Math.abs(imageWidth - xprop);
                                                        int theig = Math.abs(imageHeight - xprop);
                                                        imgViewset.width = twith;
                                                        imgViewset.height = theig;
                                                    }
                                                }

                                                // The picture takes the bubble's place: show_image
                                                // and the event strip are shown and the text view is
                                                // hidden, although the built text is still written
                                                // into it at the end.
                                                show_image.setLayoutParams(imgViewset);
                                                textView.setVisibility(View.GONE);
                                                addneweventbtnlnt.setVisibility(View.VISIBLE);
                                                show_image.setVisibility(View.VISIBLE);

                                                // Picasso loads the stripped uri string, and fit()
                                                // scales the image to the view size computed above,
                                                // so those layout parameters decide the displayed
                                                // size.
                                                Picasso.with(activity.getApplicationContext()).load(fotourii)
                                                   .fit().into(show_image);

                                            } else{
                                                // The #lem- thumbnail is read from
                                                // PathConfig.GENERAL as "thumblem-" plus the name.
                                                // The same file drives both the size and the Picasso
                                                // load.
                                                final String path = PathConfig.GENERAL
                                                                + "/thumblem-" + item;

                                                File f = new File(path);
                                                final String imgfilename = item;

                                                BitmapFactory.decodeFile(path, options);
                                                int imageWidth = options.outWidth;
                                                int imageHeight = options.outHeight;
                                                int widthbrd = screenwidth;
                                                float scale = ((float)widthbrd/imageHeight);

                                                int newSize = Math.round(imageWidth * scale);

                                                RelativeLayout.LayoutParams textViewset = new RelativeLayout.LayoutParams(
                                                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                                textViewset.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                textViewset.setMargins(50, 0, 15, 0);
                                                textViewset.width = newSize;
                                                textView.setLayoutParams(textViewset);
                                                textView.setBackgroundColor(Color.parseColor("#fcfcfc"));
                                                textView.setTextColor(Color.WHITE);
                                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                                                RelativeLayout.LayoutParams imgViewset = new RelativeLayout.LayoutParams(
                                                    (RelativeLayout.LayoutParams.MATCH_PARENT), (RelativeLayout.LayoutParams.MATCH_PARENT));
                                                imgViewset.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                imgViewset.addRule(RelativeLayout.BELOW, R.id.text);
                                                imgViewset.height = widthbrd;
                                                imgViewset.width = newSize;
                                                imgViewset.setMargins(50, 0, 15, 0);
                                                // Only wide thumbnails narrower than the screen are
                                                // scaled up by the integer factor; 250 by 150 on
                                                // 1080 px gives factor 4 and a size of 1000 by 600.
                                                // Others keep newSize by screen width.
                                                if (imageWidth>imageHeight){
                                                    int xprop = Math.round(screenwidth / imageWidth);
                                                    if (xprop>0){
                                                        imgViewset.width = imageWidth * xprop;
                                                        imgViewset.height = imageHeight * xprop;
                                                    }
                                                }

                                                show_image.setLayoutParams(imgViewset);
                                                textView.setVisibility(View.GONE);
                                                addneweventbtnlnt.setVisibility(View.VISIBLE);
                                                show_image.setVisibility(View.VISIBLE);

                                                Picasso.with(activity.getApplicationContext())
                                                                .load(f).fit().into(show_image);

                                                try{
                                                    // Likes are sent only for incoming messages, so on
                                                    // this outgoing path the check fails. The handler is
                                                    // also replaced a few lines further on.
                                                    btnlike .setOnClickListener(new View.OnClickListener() {
                                                                public void onClick(View view) {
                                                                       if (!"".equals(imgfilename) && messageItem.isIncoming()){
                                                                                selectLikeFiles(imgfilename, userStr);
                                                                       }
                                                                }
                                                         });
                                                }catch(Exception s){}
                                                try{
                                                    btnshare .setOnClickListener(new View.OnClickListener() {
                                                                public void onClick(View view) {
                                                                       if (!"".equals(imgfilename)){
                                                                                selectShareFiles(imgfilename, messageItem.isIncoming());
                                                                       }
                                                                }
                                                         });
                                                }catch(Exception s){}
                                            }
                                            // Replaces any like handler set above with one that
                                            // does nothing, so the like button on an outgoing
                                            // image row has no effect.
                                            try{
                                                btnlike .setOnClickListener(new View.OnClickListener() {
                                                            public void onClick(View view) {
                                                            }
                                                     });
                                            }catch(Exception s){}
                                            // When a #lem- name exists, the share handler is
                                            // replaced with one that passes "lem-" plus the name,
                                            // for example "lem-pic.jpg", instead of the bare name
                                            // set above.
                                            if (item!=null) {
                                                try{
                                                    final String filename = "lem-"+item;
                                                    btnshare .setOnClickListener(new View.OnClickListener() {
                                                                public void onClick(View view) {
                                                                       if (!"".equals(filename)){
                                                                            selectShareFiles(filename, messageItem.isIncoming());
                                                                       }
                                                                }
                                                         });
                                                }catch(Exception s){}
                                            }
                                            // Tapping the picture opens the file in the same way
                                            // as tapping the bubble.
                                            show_image.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    if (!"".equals(messageItem.getText())){
                                                        selectClickFiles(messageItem.getText(),messageItem.isIncoming());
                                                    }
                                                }
                                            });
                                        } catch (Exception eqw1) {
                                            // If sizing or loading throws, the trace is printed
                                            // and the gallery thumbnail is put into the text
                                            // bubble instead.
                                            eqw1.printStackTrace();
                                            append(builder, " ", new ImageSpan(activity, getLoadBitmap(text.toString())));
                                        }

                                        textView.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                if (!"".equals(messageItem.getText())){
                                                    selectClickFiles(messageItem.getText(),messageItem.isIncoming());
                                                }
                                            }
                                        });
                                    }
                                } else if (matchesVID) {
                                    // Videos test fmap the other way round. An untracked video is
                                    // finished and shows its MediaStore video thumbnail on a
                                    // transparent bubble, with tap-to-open.
                                    if (!fmap.hasFile(text.toString().trim())) {
                                        if (messageItem.getTag() == null)
                                                builder.append(" ");
                                        else
                                                append(builder, " ", new TextAppearanceSpan(
                                                                activity, R.style.ChatRead));
                                        textView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                                        preloaderc.clearAnimation();
                                        append(builder, " ", new ImageSpan(activity, getLoadVideoBitmap(text.toString())));
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                if (!"".equals(messageItem.getText())){
                                                    selectClickFiles(messageItem.getText(),messageItem.isIncoming());
                                                }
                                            }
                                        });
                                    } else {
                                        if (messageItem.getTag() == null)
                                                builder.append(" ");
                                        else
                                                append(builder, " ", new TextAppearanceSpan(
                                                                activity, R.style.ChatRead));
                                        textView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                                        // Tracked video states other than 2 count as in progress,
                                        // with the thumbnail and a spinning preloader. State 2
                                        // gets the retry button with type code "3" and the
                                        // errorgray bubble.
                                        int uploadstate = (Integer) fmap.getFilesNow().get(text.toString());
                                        if (uploadstate != 2) {
                                            final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.crazycat);
                                            append(builder, " ", new ImageSpan(activity, getLoadVideoBitmap(text.toString())));
                                            preloaderc.setVisibility(View.VISIBLE);
                                            preloaderc.startAnimation(anim);
                                        } else {
                                            restertsbtn.setVisibility(View.VISIBLE);
                                            iconss.setVisibility(View.VISIBLE);
                                            restertsbtn.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    RUploadFileTask reupload = new RUploadFileTask();
                                                    reupload.execute(new String[]{
                                                            messageItem.getChat().getUser(), "3",
                                                            messageItem.getText()});
                                                }
                                            });
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.new_file_error_sent), Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                }
                                            });
                                            textView.setBackgroundColor(activity.getResources().getColor(
                                                            R.color.errorgray));
                                            preloaderc.clearAnimation();
                                            try {
                                                append(builder, " ", new ImageSpan(activity, getLoadVideoBitmap(text.toString())));
                                            } catch (Exception e) {
                                                append(builder, " ", new ImageSpan(activity, R.drawable.upload_filebee));
                                            }
                                        }
                                    }
                                } else {
                                    // Plain outgoing text: the click listener is cleared so a
                                    // handler from a recycled file row does not carry over, and
                                    // the body is appended unchanged, in ChatRead style when
                                    // tagged.
                                    textView.setOnClickListener(null);
                                    if (messageItem.getTag() == null)
                                            builder.append(text);
                                    else {
                                            append(builder, text, new TextAppearanceSpan(
                                                            activity, R.style.ChatRead));
                                    }
                                }
                            } catch (Exception ess) {
                                // Printed only; the row keeps whatever was built before the
                                // failure.
                                ess.printStackTrace();
                            }
			} else {
                            	// Incoming bodies without any prefix get the grey bubble and plain
                            	// text, with no click listener.
                            	textView.setBackgroundResource(R.drawable.chats_left_aa);
                                textView.setTextColor(Color.parseColor("#898989"));
				textView.setOnClickListener(null);
				if (messageItem.getTag() == null)
					builder.append(text);
				else {
					append(builder, text, new TextAppearanceSpan(activity,
							R.style.ChatRead));
				}
			}

			// Every user message ends with a line break, the time in ChatHeader_Time style, a
			// spacer and the delivery icon. For outgoing files, the icons and the time therefore
			// share the bubble.
			append(builder, " \n", new TextAppearanceSpan(activity,
					R.style.ChatHeader));
			// Date.
			append(builder, " " + time, new TextAppearanceSpan(activity,
					R.style.ChatHeader_Time));

			append(builder, " ", new TextAppearanceSpan(activity,
					R.style.ChatHeader));
			// Set up delivery marker.

			append(builder, " ", new ImageSpan(activity,
					messageResource));

		} else {
			// Chat action message.
			append(builder, time, new TextAppearanceSpan(activity,
					R.style.ChatHeader_Time));
			// Date.
			append(builder, " ", new TextAppearanceSpan(activity,
					R.style.ChatHeader));
			// Chat action.
			text = Emoticons.newSpannable(action.getText(activity, name,
					text.toString()));
			// In action rows the time and a spacer come first. Then comes the text that
			// action.getText builds from the name and the body, in ChatHeader_Delay style.
			Emoticons.getSmiledText(activity.getApplication(), text);
			append(builder, text, new TextAppearanceSpan(activity,
					R.style.ChatHeader_Delay));
		}

		
		// The assembled spans replace whatever the views showed before. LinkMovementMethod on the
		// next line makes link spans in the body respond to taps.
		textView.setText(builder);
                secondtextView.setText(builderfooter);
		// Use links for this TextView.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
                
                // Avatar is shown only for incoming messages in conferences.
                if (isMUC && incoming){
                    // Room avatars: the resource is cut at its first '/', turned into a machine
                    // name when FormatContactName can be built, and looked up in AvatarManager by
                    // bare address.
                    avatarView.setVisibility(View.VISIBLE);
                    String mashine_name = "";
                    FormatContactName fccc = null;
                    try{
                        fccc = new FormatContactName();
                    }catch(Exception e){
                    }
                    // If FormatContactName could not be built, the default avatar_5 image is used.
                    if (fccc == null) {
                        avatarView.setImageResource(R.drawable.avatar_5);
                    } else {
                        try {
                            if (userStrAvt.contains("/")) {
                                userStrAvt = userStrAvt.split("\\/")[0];
                            }
                            mashine_name = fccc.getMashineName(userStrAvt);
                       } catch (Exception e) {
                                mashine_name = userStrAvt;
                       }
                    try  {
                            // A null hash, or one shorter than three characters, gets avatar_5.
                            // Otherwise the cached file at mfilename plus the hash is loaded when
                            // it exists as a regular file, and avatar_5 is used when it does not.
                            // Any exception also falls back to avatar_5.
                            final String userhash = AvatarManager.getInstance().getAvatarHash(Jid.getBareAddress(mashine_name));
                            if (userhash==null){
                                Picasso.with(activity).load(R.drawable.avatar_5).fit().into(avatarView);
                            }else if (userhash.length()<3){
                                Picasso.with(activity).load(R.drawable.avatar_5).fit().into(avatarView);
                            }else{
                            String filePathString = mfilename + userhash;
                            File f = new File(filePathString);
                            if(f.exists() && !f.isDirectory()) {
                                Picasso.with(activity).load(f).fit().into(avatarView);
                            }else{
                                final Random rand = new Random();
                                final int avvnumber = rand.nextInt(11);
                                Picasso.with(activity).load(R.drawable.avatar_5).fit().into(avatarView);
                            }
                            }
                    }catch(Exception e){
                        avatarView.setImageResource(R.drawable.avatar_5);
                    }   
                    }
                }
                
                }else{
                    // Outgoing bodies with an #ourieric_ prefix show nothing: text, footer and
                    // preloader are hidden, and the picture parts were already hidden at the start
                    // of the bind.
                    if(!incoming){
                       textView.setVisibility(View.GONE);
                       preloaderc.setVisibility(View.GONE);
                       secondtextView.setVisibility(View.GONE);
                        
                    }else{
                        // Incoming #ourieric_ bodies that are not actions get the layouts for
                        // received files, images and videos, with download state taken from
                        // StoreFileMap's out-file map.
                        if (action == null) {

                    // The outgoing checks below cannot apply in this branch, since the message is
                    // incoming, so the icon stays ic_message_delivered.
                    int messageResource = R.drawable.ic_message_delivered;
                        
			if (!incoming) {
                            // Show delivery information for outgoing messages.

                            if (messageItem.isError()) {
                                messageResource = R.drawable.ic_message_has_error;
                            } else if (!messageItem.isSent()) {
                                messageResource = R.drawable.ic_message_not_sent;
                            } else if (!messageItem.isDelivered()) {
                                messageResource = R.drawable.fffff;
                            }
                            if (messageItem.isDelivered()) {
                                messageResource = R.drawable.ic_message_not_delivered;
                            }
                            if (messageItem.isRead()) {
                                messageResource = R.drawable.ic_message_delivered;
                            }

                        }
                        
                        
                        
                        if (incoming){
                                    append(builderfooter, " ", new TextAppearanceSpan(activity,R.style.ChatHeader));
                                    append(builderfooter, name, new TextAppearanceSpan(activity,R.style.ChatHeader_Name));
                        }else{
                                    append(builderfooter, " ", new TextAppearanceSpan(activity,R.style.ChatHeader));
                                    append(builderfooter, name, new TextAppearanceSpan(activity,R.style.ChatHeader_Name));
                        }

			Emoticons.getSmiledText(activity.getApplication(), text);
			// Message body.
                        preloaderc.setVisibility(View.GONE);
                        StoreFileMap fmap = new StoreFileMap();
			// Create view for incoming file message.
			if (incoming) {
                        // The same three prefixes as the outer test, split by kind; each pattern
                        // needs the whole body to match.
                        Pattern pattern = Pattern
                                        .compile("#ourieric_xfile.*");
                        Matcher matcher = pattern.matcher(text);
                        boolean matchesIMGF = matcher.matches();
                        Pattern patternIMG = Pattern
                                        .compile("#ourieric_ximgs.*");
                        Matcher matcherIMG = patternIMG.matcher(text);
                        boolean matchesIMG = matcherIMG.matches();
                        Pattern patternVID = Pattern
                                        .compile("#ourieric_xvids.*");
                        Matcher matcherVID = patternVID.matcher(text);
                        boolean matchesVID = matcherVID.matches();
                        
                        try {
                            if (matchesIMGF) {
                                    // Tracked received files are still downloading or have failed;
                                    // untracked ones are treated as finished.
                                    if (fmap.hasOutFile(text.toString())){
                                        if (messageItem.getTag() == null)
                                                builder.append(" ");
                                        else
                                                append(builder, " ", new TextAppearanceSpan(
                                                                activity, R.style.ChatRead));
                                        // State 2 is a failed download. Retry restarts
                                        // DownloadFileTask with the tagged body and the chat user,
                                        // and tapping the bubble shows the receive-error toast.
                                        int uploadstate = (Integer) fmap.getOutFilesNow().get(text.toString());
                                        if (uploadstate==2){
                                            restertsbtn.setVisibility(View.VISIBLE);
                                            iconss.setVisibility(View.VISIBLE);
                                            restertsbtn.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                            DownloadFileTask mt = new DownloadFileTask();
                                           try {
                                                mt.execute(new String[]{
                                                        messageItem.getText(),
                                                        messageItem.getChat().getUser()});
                                            } catch (Exception e) {
                                               e.printStackTrace();
                                            }
                                                }
                                             });
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.new_file_error_recived), Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0); 
                                                    toast.show();

                                                }
                                             });
                                            textView.setBackgroundColor(activity.getResources().getColor(
							R.color.white));
                                            
                                            preloaderc.clearAnimation();
                                            append(builder, " ", new ImageSpan(activity, R.drawable.upload_filebee));
                                                
                                        }else{
                                                // Any other tracked state is a download in progress,
                                                // shown with the upload_filebbb icon and a spinning
                                                // preloader.
                                                final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.crazycat);
                                                append(builder, " ", new ImageSpan(activity, R.drawable.upload_filebbb));
                                                
                                                preloaderc.setVisibility(View.VISIBLE);
                                                preloaderc.startAnimation(anim);
                                        }
                                }else{
                                    
                                    // Finished received file: the upload_filecc icon on white, and
                                    // a tap opens the file from the download folder through
                                    // selectClickFiles.
                                    if (messageItem.getTag() == null)
                                            builder.append(" ");
                                    else
                                            append(builder, " ", new TextAppearanceSpan(
                                                            activity, R.style.ChatRead));

                                        textView.setBackgroundColor(activity.getResources().getColor(
                                                                    R.color.white));
                                        preloaderc.clearAnimation();
                                        append(builder, " ", new ImageSpan(activity, R.drawable.upload_filecc));
                                        
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                       if (!"".equals(messageItem.getText())){
                                                           selectClickFiles(messageItem.getText(),messageItem.isIncoming());
                                                       }
                                             }
                                            });
                                }
                            }else{
                                if (matchesIMG) {
                                                if (fmap.hasOutFile(text.toString())){
                                                    
                                                if (messageItem.getTag() == null)
                                                        builder.append(" ");
                                                else
                                                        append(builder, " ", new TextAppearanceSpan(
                                                                        activity, R.style.ChatRead));
                                                int uploadstate = (Integer) fmap.getOutFilesNow().get(text.toString());
                                                if (uploadstate==2){
                                                    restertsbtn.setVisibility(View.VISIBLE);
                                                    iconss.setVisibility(View.VISIBLE);
                                                    restertsbtn.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View view) {
                                                    DownloadFileTask mt = new DownloadFileTask();
                                                   try {
                                                        mt.execute(new String[]{
                                                                messageItem.getText(),
                                                                messageItem.getChat().getUser()});
                                                    } catch (Exception e) {
                                                       e.printStackTrace();
                                                    }
                                                        }
                                                     });
                                                    textView.setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View view) {
                                                            Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.new_file_error_recived), Toast.LENGTH_SHORT);
                                                            toast.setGravity(Gravity.CENTER, 0, 0); 
                                                            toast.show();

                                                        }
                                                     });
                                                    textView.setBackgroundColor(activity.getResources().getColor(
                                                                                    R.color.white));
                                                                    
                                                    preloaderc.clearAnimation();
                                                    append(builder, " ", new ImageSpan(activity, R.drawable.upload_filebee));
                                                    
                                                }else{                                                
                                                    final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.crazycat);
                                                    // In-progress image downloads use the
                                                    // upload_imagebbb icon rather than the file icon.
                                                    append(builder, " ", new ImageSpan(activity, R.drawable.upload_imagebbb));

                                                                preloaderc.setVisibility(View.VISIBLE);
                                                                preloaderc.startAnimation(anim);
                                                }
                                        }else{
                                                // Finished received image: the thumbnail stored in
                                                // PathConfig.GENERAL is shown in show_image instead
                                                // of the bubble.
                                                if (messageItem.getTag() == null)
                                                        builder.append(" ");
                                                else
                                                        append(builder, " ", new TextAppearanceSpan(
                                                                        activity, R.style.ChatRead));

                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                // Only query the bounds of the downloaded thumbnail.
                                                options.inJustDecodeBounds = true;
                                                try {
                                                    final String stringUri = messageItem.getText();
                                                    // The file name is the body with any of the three
                                                    // #ourieric_ prefixes removed, and the thumbnail is
                                                    // "thumb" plus that name.
                                                    final String filename = stringUri.replaceAll("#ourieric_xfile|#ourieric_ximgs|#ourieric_xvids",
                                                            "");
                                                    final String path = PathConfig.GENERAL + "/thumb" + filename;
                                                    File f = new File(path);
                                                    final String imgfilename = filename;

                                                    DisplayMetrics displaymetrics = new DisplayMetrics();
                                                    activity.getWindowManager().getDefaultDisplay()
                                                            .getMetrics(displaymetrics);
                                                    Display display = activity.getWindowManager()
                                                            .getDefaultDisplay();
                                                    Point size = new Point();
                                                    display.getSize(size);
                                                    int screenwidth = size.x;
                                                    int y = size.y;

                                                    BitmapFactory.decodeFile(path, options);
                                                    int imageWidth = options.outWidth;
                                                    int imageHeight = options.outHeight;
                                                    int widthbrd = screenwidth;
                                                    float scale = ((float)widthbrd/imageHeight);

                                                    int newSize = Math.round(imageWidth * scale);

                                                    RelativeLayout.LayoutParams textViewset = new RelativeLayout.LayoutParams(
                                                                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                                    textViewset.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                                    textViewset.setMargins(5, 0, 50, 0);
                                                    textViewset.width = newSize;
                                                    textView.setLayoutParams(textViewset);
                                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                                                    RelativeLayout.LayoutParams imgViewset = new RelativeLayout.LayoutParams(
                                                        (RelativeLayout.LayoutParams.MATCH_PARENT), (RelativeLayout.LayoutParams.MATCH_PARENT));
                                                    imgViewset.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                                    imgViewset.addRule(RelativeLayout.BELOW, R.id.text);
                                                    imgViewset.setMargins(5, 0, 50, 0);
                                                    // Wide thumbnails narrower than the screen are
                                                    // scaled by the integer factor, so 200 by 150 on
                                                    // 1080 px gives 5 and a size of 1000 by 750.
                                                    // Everything else takes newSize by screen width; for
                                                    // example, 300 by 400 becomes 810 by 1080.
                                                    if (imageWidth>imageHeight){
                                                        int xprop = Math.round(screenwidth / imageWidth);
                                                        if (xprop > 0) {
                                                            imgViewset.width = imageWidth * xprop;
                                                            imgViewset.height = imageHeight * xprop;
                                                        } else {
                                                            imgViewset.width = newSize;
                                                            imgViewset.height = widthbrd;
                                                        }
                                                    }else{
                                                        imgViewset.width = newSize;
                                                        imgViewset.height = widthbrd;
                                                    }

                                                    show_image.setLayoutParams(imgViewset);
                                                    // Both text views are hidden and ishide is set, so
                                                    // the final step leaves their text alone.
                                                    secondtextView.setVisibility(View.GONE);
                                                    textView.setVisibility(View.GONE);
                                                    addneweventbtnlnt.setVisibility(View.VISIBLE);
                                                    ishide = true;
                                                    show_image.setVisibility(View.VISIBLE);

                                                    Picasso.with(activity.getApplicationContext())
                                                                    .load(f).fit().into(show_image);

                                                    try{
                                                        btnlike .setOnClickListener(new View.OnClickListener() {
                                                                    public void onClick(View view) {
                                                                           // Likes send the bare file name and the chat user
                                                                           // through selectLikeFiles. This path is incoming, so
                                                                           // the check passes whenever the name is non-empty.
                                                                           if (!"".equals(imgfilename) && messageItem.isIncoming()){
                                                                                    selectLikeFiles(imgfilename, userStr);
                                                                           }
                                                                    }
                                                             });
                                                    }catch(Exception s){}
                                                    try{
                                                        btnshare .setOnClickListener(new View.OnClickListener() {
                                                                    public void onClick(View view) {
                                                                           if (!"".equals(imgfilename)){
                                                                                selectShareFiles(imgfilename, messageItem.isIncoming());
                                                                           }
                                                                    }
                                                             });
                                                    }catch(Exception s){}
                                                    show_image.setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View view) {
                                                            if (!"".equals(messageItem.getText())){
                                                                selectClickFiles(messageItem.getText(),messageItem.isIncoming());
                                                            }
                                                        }
                                                    });
                                                } catch (Exception eqw1) {
                                                    // If building the picture throws, the thumbnail is
                                                    // decoded directly into the bubble, or upload_filecc
                                                    // is used when it cannot be decoded. If ishide was
                                                    // already set before the failure, the bubble text is
                                                    // not written.
                                                    eqw1.printStackTrace();
                                                    Bitmap bipmaps = getFileLoadBitmap(messageItem.getText());
                                                    if (bipmaps != null) {
                                                        append(builder, " ", new ImageSpan(activity, bipmaps));
                                                    } else {
                                                        append(builder, " ", new ImageSpan(activity, R.drawable.upload_filecc));
                                                    }
                                                }
                                                        
                                                        // The bubble tap opens the file, even when the
                                                        // bubble was hidden because the picture was shown.
                                                        textView.setOnClickListener(new View.OnClickListener() {
                                                                    public void onClick(View view) {
                                                                           if (!"".equals(messageItem.getText())){
                                                                               selectClickFiles(messageItem.getText(),messageItem.isIncoming());
                                                                           }
                                                                    }
                                                        });
                                                                    
									}
					}else{
                                                                    // Received videos follow the file states. A finished
                                                                    // video shows the thumbnail stored as "thumb" plus
                                                                    // the name plus ".png", or upload_filecc when that
                                                                    // file does not decode.
                                                                    if (matchesVID){
                                                                        
                                                                        if (fmap.hasOutFile(text.toString())){
                                                                        if (messageItem.getTag() == null)
                                                                                builder.append(" ");
                                                                        else
                                                                                append(builder, " ", new TextAppearanceSpan(
                                                                                                activity, R.style.ChatRead));

                                                                        int uploadstate = (Integer) fmap.getOutFilesNow().get(text.toString());
                                                                        if (uploadstate==2){
                                                                            restertsbtn.setVisibility(View.VISIBLE);
                                                                            iconss.setVisibility(View.VISIBLE);
                                                                            restertsbtn.setOnClickListener(new View.OnClickListener() {
                                                                                public void onClick(View view) {
                                                                                DownloadFileTask mt = new DownloadFileTask();
                                                                               try {
                                                                                    mt.execute(new String[]{
                                                                                            messageItem.getText(),
                                                                                            messageItem.getChat().getUser()});
                                                                                } catch (Exception e) {
                                                                                   e.printStackTrace();
                                                                                }
                                                                                    }
                                                                                 });
                                                                            textView.setOnClickListener(new View.OnClickListener() {
                                                                                public void onClick(View view) {
                                                                                    Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.new_file_error_recived), Toast.LENGTH_SHORT);
                                                                                    toast.setGravity(Gravity.CENTER, 0, 0); 
                                                                                    toast.show();
                                                                                }
                                                                             });
                                                                            textView.setBackgroundColor(activity.getResources().getColor(
                                                                                            R.color.white));

                                                                            preloaderc.clearAnimation();
                                                                            append(builder, " ", new ImageSpan(activity, R.drawable.upload_filebee));
                                                                        }else{
                                                                        final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.crazycat);
                                                                        append(builder, " ", new ImageSpan(activity, R.drawable.upload_imagebbb));

                                                                                    preloaderc.setVisibility(View.VISIBLE);
                                                                                    preloaderc.startAnimation(anim);
                                                                        }
                                                                }else{
                                                                        if (messageItem.getTag() == null)
                                                                                builder.append(" ");
                                                                        else
                                                                                append(builder, " ", new TextAppearanceSpan(
                                                                                                activity, R.style.ChatRead));

                                                                                textView.setBackgroundColor(activity.getResources().getColor(
                                                                                                            R.color.white));
                                                                                preloaderc.clearAnimation();

                                                                            Bitmap bipmaps = getFileLoadBitmap(messageItem.getText() + ".png");
                                                                            if (bipmaps != null) {
                                                                                    append(builder, " ", new ImageSpan(activity, bipmaps));
                                                                            }else{
                                                                                append(builder, " ", new ImageSpan(activity, R.drawable.upload_filecc));
                                                                            }
                                                                                textView.setOnClickListener(new View.OnClickListener() {
                                                                                        public void onClick(View view) {
                                                                                               if (!"".equals(messageItem.getText())){
                                                                                                   selectClickFiles(messageItem.getText(),messageItem.isIncoming());
                                                                                               }
                                                                                     }
                                                                                 });

                                                                        }
                                                                }else{
                                                                    if (messageItem.getTag() == null)
                                                                                        builder.append(text);
                                                                                else {
                                                                                        append(builder, text, new TextAppearanceSpan(
                                                                                                        activity, R.style.ChatRead));
                                                                                }
                                                                }
						
                                }
                            }

			} catch (Exception ess) {
                            // Printed only; the time and icon are still appended next.
                            ess.printStackTrace();
                        }
			} else {
                            	textView.setBackgroundResource(R.drawable.chats_left_aa);
                                textView.setTextColor(Color.parseColor("#898989"));
				if (messageItem.getTag() == null)
					builder.append(text);
				else {
					append(builder, text, new TextAppearanceSpan(activity,
							R.style.ChatRead));
				}
			}

			// The same tail as other message rows: a line break, the time, a spacer and the
			// delivery icon.
			append(builder, " \n", new TextAppearanceSpan(activity,
					R.style.ChatHeader));
			// Date.
			append(builder, " " + time, new TextAppearanceSpan(activity,
					R.style.ChatHeader_Time));

			append(builder, " ", new TextAppearanceSpan(activity,
					R.style.ChatHeader));
			// Set up delivery marker.

			append(builder, " ", new ImageSpan(activity,
					messageResource));

		} else {
			// Chat action message.
			append(builder, time, new TextAppearanceSpan(activity,
					R.style.ChatHeader_Time));
			// Date.
			append(builder, " ", new TextAppearanceSpan(activity,
					R.style.ChatHeader));
			// Chat action.
			text = Emoticons.newSpannable(action.getText(activity, name,
					text.toString()));
			Emoticons.getSmiledText(activity.getApplication(), text);
			append(builder, text, new TextAppearanceSpan(activity,
					R.style.ChatHeader_Delay));
		}
		
                // Skipped when the received image took the bubble's place.
                if(!ishide){
		textView.setText(builder);
                secondtextView.setText(builderfooter);
		// Use links for this TextView.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                    }
                }
		return view;
	}

	public String getAccount() {
		return account;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Must be called before the list draws. It sets the account and user used by onChange and
	 * getHint, and isMUC, which controls sender names and avatars; it then reloads the messages.
	 */
	public void setChat(String account, String user) {
            this.account = account;
            this.user = user;
            isMUC = MUCManager.getInstance()
                            .hasRoom(account, user);
            onChange();
	}

	@Override
	public void onChange() {
		// Copies the messages into a new ArrayList, so later changes to the manager's collection
		// do not alter the rows until the next onChange. It then recomputes the hint and redraws
		// the list.
		messages = new ArrayList<MessageItem>(MessageManager.getInstance()
				.getMessages(account, user));
		hint = getHint();
		notifyDataSetChanged();
	}

	/**
	 * @return Additional hint information for specific situations.
	 */
	private String getHint() {
		// Returns muc_is_unavailable only for room contacts, either when the account is not
		// connected or when the room's status mode is not online. In every other case it returns
		// null, which makes the footer an empty gap.
		AccountItem accountItem = AccountManager.getInstance().getAccount(
				account);
		// A missing account counts as offline.
		boolean online = accountItem == null ? false : accountItem.getState()
				.isConnected();
		AbstractContact abstractContact = RosterManager.getInstance()
				.getBestContact(account, user);
		String hint;
		if (!online) {
			// Hint for disconnected account.
			if (abstractContact instanceof RoomContact) {
				// Account is disconnected.
				hint = activity.getString(R.string.muc_is_unavailable);
			} else {
				// Simple messages without such notification.
				hint = null;
			}
		} else {
			// This branch calls getStatusMode directly, so it expects getBestContact to return a
			// contact for a connected account.
			if (!abstractContact.getStatusMode().isOnline()) {
				// Hint about contact is not connected to the server.
				if (abstractContact instanceof RoomContact) {
					// For conference.
					hint = activity.getString(R.string.muc_is_unavailable);
				} else {
					hint = null;
				}
			} else {
				hint = null;
			}
		}

		

		return hint;
	}

	/**
	 * Update additional hint information.
	 */
	public void updateInfo() {
		// Redraws only when the hint changed. The reference test covers the both-null and
		// same-object cases, and equals covers the rest. Null to a message, or a message to null,
		// both trigger a redraw; equal strings do not.
		String info = getHint();
		if (hint != info && (hint == null || !hint.equals(info))) {
			hint = info;
			notifyDataSetChanged();
		}
	}
        
         /**
          * Turns an outgoing #urieric_ximgs body into its MediaStore mini thumbnail. The prefix
          * and any zNzNzNzNz groups are removed, the remainder is parsed as a uri, its row id is
          * read through mediaId, and the thumbnail is fetched. Any failure, including a missing
          * row, returns null.
          */
         public Bitmap getLoadBitmap(String text) {
            Bitmap bitmap = null;
		try {
                    String fotouri = text.toString().replace(
                            "#urieric_ximgs", "");
                    // The group pattern removes runs such as "z1z22z3z4z", so
                    // "#urieric_ximgsz1z22z3z4zabc" becomes "abc".
                    fotouri = fotouri.replaceAll(
                            "(z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}", "");

                                    Uri uri = Uri.parse(fotouri);
                                    // MINI_KIND requests the small thumbnail; the null options
                                    // argument means default decoding.
                                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(),
                                                    mediaId(uri), MediaStore.Images.Thumbnails.MINI_KIND, null);
               } catch (Exception e) {
               }
               
         return bitmap;
        }
        
         /**
          * Reads the MediaStore id of the uri's row, closing the cursor whether or not the read
          * throws.
          */
         private int mediaId(Uri uri) {
                    // Reads the _ID column of the first row the uri returns. An empty result makes
                    // getInt throw and a null cursor throws at moveToFirst; both callers catch
                    // these and return null.
                    String[] filePathColumn = { BaseColumns._ID, MediaStore.MediaColumns.TITLE };
                    Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                    try {
                        cursor.moveToFirst();
                        int imageID = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
                        return imageID;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
         }

         /**
          * Same steps as getLoadBitmap, but for #urieric_xvids bodies, fetching the video mini
          * thumbnail.
          */
         public Bitmap getLoadVideoBitmap(String text) {
            Bitmap bitmap = null;
		try {
                    String fotouri = text.toString().replace(
                            "#urieric_xvids", "");
                    fotouri = fotouri.replaceAll(
                            "(z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}", "");

                    Uri uri = Uri.parse(fotouri);
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(),
                            mediaId(uri), MediaStore.Video.Thumbnails.MINI_KIND,
                            null);
               } catch (Exception e) {
               }
               
         return bitmap;
        }
         
        /**
         * Sends a like for the file through CalendarManager with the fixed arguments "eventlike",
         * "2" and "FILES" and an empty last argument.
         */
        public void selectLikeFiles(String mediaid, String chatUserId) {
                final CalendarManager cm = CalendarManager.getInstance();
                cm.sendLikesAndShare(chatUserId, "eventlike", "2",
                     "FILES", mediaid, "");
        }
            
        /**
         * Opens SharePopup with the file name as "mediaid" and "FILES" as "type", sliding in from
         * the left. The incoming flag does not change the intent.
         */
        public void selectShareFiles(final String mediaid, final boolean incoming) {
            Intent changeIntent = new Intent(activity, SharePopup.class);
            changeIntent.putExtra("mediaid", mediaid);
            changeIntent.putExtra("type", "FILES");
            activity.startActivity(changeIntent);
            activity.overridePendingTransition(R.anim.left_slide_in,
                            R.anim.left_slide_out);
        }
        
        /**
         * Opens the file behind a tagged body. Outgoing #urieric_ bodies point at local paths or
         * MediaStore uris. Incoming #ourieric_ bodies name files in the download folders, and each
         * is opened only after isInsideFolder confirms the path stays inside its folder. Errors
         * are printed, not thrown.
         */
        public void selectClickFiles(String text, final boolean incoming) {
               final String filepath = text.trim();
               if (!incoming){
                   Pattern pattern = Pattern
                        .compile("#urieric_xfile.*");
                    Matcher matcher = pattern.matcher(filepath);
                    boolean matchesFL = matcher.matches();
                   Pattern patternIMG = Pattern
                        .compile("#urieric_ximgs.*");
                Matcher matcherIMG = patternIMG.matcher(filepath);
                boolean matchesIMG = matcherIMG.matches();
                   Pattern patternVID = Pattern
                        .compile("#urieric_xvids.*");
                Matcher matcherVID = patternVID.matcher(filepath);
                boolean matchesVID = matcherVID.matches();
                    
                    try{
                                if (matchesFL){
                            // Outgoing files use the rest of the body after the prefix directly as
                            // a file path.
                            String upload = filepath.replaceAll("#urieric_xfile", "");
                            final File dl = new File(upload);
                            openAllFiles(activity.getApplicationContext(), dl);
                                }else{
                                    if (matchesIMG){
                                            String upload = "";

                                            // With a #lem- name, the uri is group 3 of the same
                                            // pattern getView uses; otherwise the prefix and
                                            // zNzNzNzNz groups are stripped. The result is
                                            // resolved to a path through the MediaStore DATA
                                            // column.
                                            if (filepath.contains("#lem-")){
                                                Pattern PATTERNFOTOS = Pattern
                                                        .compile("#urieric_ximgs((z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}([\\w\\s:/]+))#lem-([\\w\\s\\.]+)");
                                                Matcher matchername = PATTERNFOTOS
                                                                .matcher(filepath);
                                                while (matchername.find()) {
                                                        upload = matchername.group(3);
                                                }
                                            }else{
                                                upload = filepath.replace("#urieric_ximgs",
                                                                "");
                                                upload = upload.replaceAll(
                                                            "(z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}",
                                                            "");
                                            }


                                            final String dd = getRealPathFromURI(activity.getApplicationContext(), upload);
                                            final File dl = new File(dd);
                                            openImageVideoFiles(activity.getApplicationContext(), dl);
                                        
                                    }else{
                                    if (matchesVID){
                                            String upload = "";

                                            if (filepath.contains("#lem-")){
                                                Pattern PATTERNFOTOS = Pattern
                                                        .compile("#urieric_xvids((z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}([\\w\\s:/]+))#lem-([\\w\\s\\.]+)");
                                                Matcher matchername = PATTERNFOTOS
                                                                .matcher(filepath);
                                                while (matchername.find()) {
                                                        upload = matchername.group(3);
                                                }
                                            }else{
                                                upload = filepath.replace("#urieric_xvids",
                                                                "");
                                                upload = upload.replaceAll(
                                                            "(z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z[0-9]{1,}z){0,}",
                                                            "");
                                            }


                                            // Videos resolve through the video variant of the path
                                            // lookup.
                                            final String dd = getVideoRealPathFromURI(activity.getApplicationContext(), upload);
                                        
                                            final File dl = new File(dd);
                                            openImageVideoFiles(activity.getApplicationContext(), dl);
                                    }

                                    }

                                }

                    }catch(Exception e){
                       e.printStackTrace();
                    }
               }else{
                      Pattern pattern = Pattern
                      .compile("#ourieric_xfile.*");
                      Matcher matcher = pattern.matcher(
                                                      filepath);
                      boolean matchesFL = matcher.matches();
                      Pattern patternIMG = Pattern
                      .compile("#ourieric_ximgs.*");
                      Matcher matcherIMG = patternIMG.matcher(
                                                      filepath);
                      boolean matchesIMG = matcherIMG.matches();
                      Pattern patternVID = Pattern
                      .compile("#ourieric_xvids.*");
                      Matcher matcherVID = patternVID.matcher(
                                                      filepath);
                      boolean matchesVID = matcherVID.matches();
               try{
                            if (matchesFL){
                                    // Received plain files are looked up under Lem_Folder on
                                    // external storage, while received images and videos are
                                    // looked up in PathConfig.GENERAL.
                                    String dload = filepath.replaceAll("#ourieric_xfile", "");
                                    File folder = new File(PathConfig.GENERAL);
                                    // mkdir creates only the last directory, so it has no effect
                                    // when the parent is missing.
                                    if(!folder.exists()){
                                         folder.mkdir();
                                    }

                                    final File dl = new File(Environment.getExternalStorageDirectory()
                                                    .toString() + "/Lem_Folder/"
                                                    + dload);
                                    // A name such as "../x" canonicalises to a path outside
                                    // Lem_Folder and is not opened.
                                    if (isInsideFolder(new File(Environment.getExternalStorageDirectory()
                                                    .toString() + "/Lem_Folder/"), dl)) {
                                        openAllFiles(activity.getApplicationContext(), dl);
                                    }
                            }else{
                                if (matchesIMG){
                                            String dload = filepath.replaceAll("#ourieric_ximgs", "");
                                            File folder = new File(PathConfig.GENERAL);
                                            if(!folder.exists()){
                                                 folder.mkdir();
                                            }

                                            final File dl = new File(PathConfig.GENERAL + "/"
                                                            + dload);
                                         if (isInsideFolder(new File(PathConfig.GENERAL + "/"), dl)) {
                                             openImageVideoFiles(activity.getApplicationContext(), dl);
                                         }
                                }else{
                                    if (matchesVID){
                                            String dload = filepath.replaceAll("#ourieric_xvids", "");
                                            File folder = new File(PathConfig.GENERAL);
                                            if(!folder.exists()){
                                                 folder.mkdir();
                                            }

                                            final File dl = new File(PathConfig.GENERAL + "/"
                                                            + dload);
                                         if (isInsideFolder(new File(PathConfig.GENERAL + "/"), dl)) {
                                             openImageVideoFiles(activity.getApplicationContext(), dl);
                                         }
                                    }
                                }
                            }
                   }catch(Exception e){
                       e.printStackTrace();
                   }
               }
            }
            
        /**
         * Canonicalises both paths, which resolves ".." and symbolic links, then tests the prefix.
         * The trailing separator stops a sibling such as "/x/base2/a" from passing for the base
         * "/x/base". getCanonicalPath can throw IOException, which the caller catches.
         */
        private static boolean isInsideFolder(File base, File file) throws IOException {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        }

        /**
         * Chooses a MIME type by searching the whole path string for extension substrings in the
         * order written, then launches ACTION_VIEW. The first hit wins: "notes.docx" gets
         * application/msword through ".doc", and a folder name containing ".pdf" marks every file
         * inside it as PDF.
         */
        public void openAllFiles(Context context, File url) throws IOException {
            
        Uri uri = Uri.fromFile(url);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Pick the MIME type from the file extension so Android knows
        // which application can open the file.
        if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        } else if(url.toString().contains(".pdf")) {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        } else if(url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else if(url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if(url.toString().contains(".zip") || url.toString().contains(".rar")) {
            // ZIP or RAR archive
            intent.setDataAndType(uri, "application/zip");
        } else if(url.toString().contains(".rtf")) {
            // RTF file
            intent.setDataAndType(uri, "application/rtf");
        } else if(url.toString().contains(".wav") || url.toString().contains(".mp3")) {
            // WAV audio file
            intent.setDataAndType(uri, url.toString().contains(".mp3") ? "audio/mpeg" : "audio/x-wav");
        } else if(url.toString().contains(".gif")) {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        } else if(url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
            // JPG file
            intent.setDataAndType(uri, url.toString().contains(".png") ? "image/png" : "image/jpeg");
        } else if(url.toString().contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        } else if(url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
            // Video files
            intent.setDataAndType(uri, "video/*");
        } else {
            // Unknown extension: Android shows all installed applications
            // so the user can choose one.
            intent.setDataAndType(uri, "*/*");
        }

        // FLAG_ACTIVITY_NEW_TASK is needed because callers pass the application context rather
        // than an activity. startActivity throws ActivityNotFoundException when no app handles the
        // type, and selectClickFiles catches it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        }
        
        public void openImageVideoFiles(Context context, File url) throws IOException {
            
        Uri uri = Uri.fromFile(url);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Pick the MIME type from the file extension so Android knows
        // which application can open the file.
        if(url.toString().contains(".wav") || url.toString().contains(".mp3")) {
            // WAV audio file
            intent.setDataAndType(uri, url.toString().contains(".mp3") ? "audio/mpeg" : "audio/x-wav");
        } else if(url.toString().contains(".gif")) {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        } else if(url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
            // JPG file
            intent.setDataAndType(uri, url.toString().contains(".png") ? "image/png" : "image/jpeg");
        } else if(url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
            // Video files
            intent.setDataAndType(uri, "video/*");
        } else {
            // Unknown extension: Android shows all installed applications
            // so the user can choose one.
            intent.setDataAndType(uri, "*/*");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        } 
        
        /**
         * Resolves a uri string to the file path held in the DATA column of its first row. A null
         * cursor makes getColumnIndexOrThrow throw, and so does a missing column; both reach the
         * caller. The cursor is closed in every case.
         */
        public String getRealPathFromURI(Context context, String contentUri) {
            Uri contentUris = Uri.parse(contentUri);
            Cursor cursor = null;
            try { 
                String[] proj = { MediaStore.Images.Media.DATA };
                cursor = context.getContentResolver().query(contentUris,  proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        
        /**
         * Video variant of the lookup. The column index is found through the image DATA constant,
         * which names the same MediaColumns.DATA column as the projection.
         */
        public String getVideoRealPathFromURI(Context context, String contentUri) {
            Uri contentUris = Uri.parse(contentUri);
            Cursor cursor = null;
            try { 
                String[] proj = { MediaStore.Video.VideoColumns.DATA };
                cursor = context.getContentResolver().query(contentUris,  proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        
        /**
         * Decodes the stored thumbnail, "thumb" plus the file name with its prefix removed, from
         * PathConfig.GENERAL. Returns null when the folder does not exist or the file cannot be
         * decoded.
         */
        public Bitmap getFileLoadBitmap(String text)  {
            Bitmap bitmap = null;
            final String upload = text.replaceAll("#ourieric_xfile|#ourieric_ximgs|#ourieric_xvids", "");
            File folder = new File(PathConfig.GENERAL);
            if(!folder.exists()){
            }else{
                FileOutputStream out = null;
                    try {
                            final String fname = PathConfig.GENERAL + "/thumb" + upload;
                            bitmap = BitmapFactory.decodeFile(fname);
                    } catch (Exception e) {
                            e.printStackTrace();
                    } finally {
                            try{
                                    if (out != null) {
                                           out.close();
                                    }
                            }catch(Exception e){
                                   e.printStackTrace();
                            }
                    }
            }
            return bitmap;
        }
        
        /**
         * Returns 0, 90, 180 or 270 from the EXIF orientation tag. An unreadable file, a missing
         * tag, and flipped or transposed values all give 0.
         */
        public int getExifOrientation(String filepath) { 
        int degree = 0;
        ExifInterface exif = null; 
       
        try { 
            exif = new ExifInterface(filepath);  
           } catch (IOException ex) { 
            ex.printStackTrace();
       } 

      if (exif != null) { 
          int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1); 
          if (orientation != -1) { 
                 // We only recognize a subset of orientation tag values. 
                 switch(orientation) { 
                    case ExifInterface.ORIENTATION_ROTATE_90: 
                            degree = 90; 
                             break; 

                     case ExifInterface.ORIENTATION_ROTATE_180: 
                           degree = 180;
                         break; 

                   case ExifInterface.ORIENTATION_ROTATE_270: 
                        degree = 270;  
                      break; 
                } 
         } 
      } 
   return degree; 
}
        
        /**
         * Builds a display name from a room resource. It drops everything from the first '/',
         * converts the rest with getHumanName, then prefers the roster contact's name when one is
         * found under the machine name. Any exception in a step is ignored, keeping the name from
         * the previous step.
         */
        public String getName(final String user, final String account) {
		String nick = user;
		FormatContactName cf = new FormatContactName();
		try {
			if (nick.contains("/")) {
				// split keeps the text before the first slash, so "a/b" gives "a".
				nick = nick.split("\\/")[0];
			}
		} catch (Exception e) {
		}
		try {
			nick = cf.getHumanName(nick);
		} catch (Exception e) {
		}
		try {
			RosterContact rosterContact = RosterManager.getInstance()
					.getRosterContact(account, cf.getMashineName(nick));
			if (rosterContact != null) {
				nick = cf.getHumanName(rosterContact.getName());
			}
		} catch (Exception e) {
		}
		return nick;
	}
        
}
