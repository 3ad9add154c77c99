/*
 * Styles contact rows for a chat list on top of ClientContactInflater. For contacts with an active
 * chat, getStatusText replaces the usual status with the last message text, or with a fixed string
 * when that text starts with one of three markers. getView lets the superclass bind the row and
 * then restyles it. Contacts with an entry in mapsd get a taller, bottom-aligned name and a
 * visible status line showing the list_inc_tasks label plus the mapped value. Other rows are
 * styled by whether their chat is active, which also sets or clears the panel background. The
 * ViewHolder adds that panel view to the base holder.
 */
package com.dorrotro.android.ui.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.draderel.bgv.R;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.data.roster.AbstractContact;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatContactInflater extends ClientContactInflater {

    private static final String VIEW_TAG = "ChatContactInflater";

    private final int textColorPrimary;
    private final int textColorSecondary;

    public ChatContactInflater(Activity activity) {
        super(activity);
        // The order here fixes the indexes 0 and 1 read below.
        final int[] attrs = new int[] { android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary, };
        final TypedArray typedArray = activity.getTheme().obtainStyledAttributes(
                attrs);
        // getColor returns the default 0 when the theme does not define the attribute.
        textColorPrimary = typedArray.getColor(0, 0);
        textColorSecondary = typedArray.getColor(1, 0);
        // The TypedArray is recycled once both colours are read.
        typedArray.recycle();
    }

    @Override
    ViewHolder createViewHolder(int resource, View view) {
        // The resource id is ignored; every row gets a holder that also carries the panel view.
        return new ViewHolder(view);
    }

    @Override
    String getStatusText(AbstractContact abstractContact) {
        // Only contacts with an active chat show their last message instead of the superclass
        // status.
        if (MessageManager.getInstance().hasActiveChat(
                abstractContact.getAccount(), abstractContact.getUser())) {
             String lastText = MessageManager.getInstance().getLastText(
                     abstractContact.getAccount(), abstractContact.getUser());
            // matches() needs the whole text to match, so the text must begin with one of the
            // three markers, for example "hello #ourieric_ximgs" gives false; '.' does not cross
            // line breaks, so text with a newline after the marker also gives false.
            Pattern patternIN = Pattern.compile(
                    "(#ourieric_ximgs.*)|(#ourieric_xvids.*)|(#ourieric_xfile.*)");
            Matcher matcherIN = patternIN.matcher(lastText);
            boolean matchesIN = matcherIN.matches();
            if (matchesIN) {
                // File transfer markers are shown as a generic "new file" text
                return activity.getResources().getString(R.string.new_file_recived);
            }
             return lastText;
        } else {
            return super.getStatusText(abstractContact);
        }
    }

    @Override
    public void getView(View view, AbstractContact abstractContact) {
        // The superclass binds the common fields first; the cast below expects the tag to be this
        // class's ViewHolder, which createViewHolder returns.
        super.getView(view, abstractContact);
        ViewHolder contactViewHolder = (ViewHolder) view.getTag();

        String userext = abstractContact.getUser();
        // An empty map and a contact absent from it end in the same active/inactive styling below.
        if (!mapsd.isEmpty()) {
            if (mapsd.containsKey(userext)) {
                String mystring = activity.getResources().getString(R.string.list_inc_tasks);
                // The name is made taller and pinned to the bottom so the extra status line fits
                // beneath it.
                contactViewHolder.name.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_show_status);
                contactViewHolder.name.setGravity(Gravity.BOTTOM);
                contactViewHolder.name.setTextColor(Color.parseColor("#999999"));
                contactViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                // The mapped value follows the label after one space, for example 3 gives "<label>
                // 3"; String.valueOf turns a null value into "null".
                contactViewHolder.status.setText(mystring + " " + String.valueOf(mapsd.get(userext)));
                contactViewHolder.status.setTextColor(Color.parseColor("#ff5700"));
                contactViewHolder.status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                contactViewHolder.status.setVisibility(View.VISIBLE);
            } else {
                // Active chats get an opaque panel background and a different name colour.
                if (MessageManager.getInstance().hasActiveChat(
                        abstractContact.getAccount(), abstractContact.getUser())) {
                    contactViewHolder.panel.setBackgroundColor(0xFFFFFFFF);
                    contactViewHolder.name.setTextColor(Color.parseColor("#94b6e4"));
                    contactViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                    contactViewHolder.status.setTextColor(Color.parseColor("#999999"));
                } else {
                    // Passing null removes the panel background.
                    contactViewHolder.panel.setBackgroundDrawable(null);
                    contactViewHolder.name.setTextColor(Color.parseColor("#999999"));
                    contactViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                    contactViewHolder.status.setTextColor(Color.parseColor("#999999"));
                }
            }
        } else {
            if (MessageManager.getInstance().hasActiveChat(
                    abstractContact.getAccount(), abstractContact.getUser())) {
                contactViewHolder.panel.setBackgroundColor(0xFFFFFFFF);
                contactViewHolder.name.setTextColor(Color.parseColor("#94b6e4"));
                contactViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                contactViewHolder.status.setTextColor(Color.parseColor("#999999"));
            } else {
                contactViewHolder.panel.setBackgroundDrawable(null);
                contactViewHolder.name.setTextColor(Color.parseColor("#999999"));
                contactViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                contactViewHolder.status.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Extends the base holder with the panel whose background getView sets or clears.
     */
    static class ViewHolder extends ClientContactInflater.ViewHolder {

        final View panel;

        public ViewHolder(View view) {
            super(view);
            panel = view.findViewById(R.id.panel);
        }
    }

}
