/*
 * Binds Isearch entries to list rows. Each row shows title, description, prices with currency
 * labels, the owner's name and avatar, a like count and the first photo, plus like, chat, share
 * and photo-tap actions. The photos arrive as one string of "line#n#name " entries, parsed with
 * PATTERNFOTO in getView, getFirstFoto and getFoto. pagetype ("ALLOFFER" or "SEARCH") picks both
 * the folder photos are read from and the type sent with likes and shares; any other value sends
 * no like and opens the share popup without a type. A photo tap opens OfferFotoGridActivity when
 * there are several photos, or a system viewer through openImageVideoFiles when there is one.
 */
package com.draderel.bgv.day.ui.bonus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.draderel.bgv.day.ui.SharePopup;
import com.draderel.bgv.day.ui.myoffer.OfferFotoGridActivity;
import com.draderel.bgv.mind.Isearch;
import com.draderel.bgv.mind.OfferManager;
import com.squareup.picasso.Picasso;
import com.dorrotro.android.ui.adapter.FormatContactName;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchListAdapter extends BaseAdapter {

    /**
     * Matches entries like "line#1#a.jpg ": the slot number, then a name of word chars, whitespace,
     * ':', '/', '.', '%' or '-', then a required trailing space. In "line#1#a.jpg line#2#none " find()
     * yields (1, a.jpg) and then (2, none). An entry with no trailing space is not matched.
     */
    public static final String Fotoz = "line#([0-9]+)#([\\w\\s:/./%-]+) ";
    public static final Pattern PATTERNFOTO = Pattern.compile(Fotoz);

    /**
     * Base folders for search photos, offer photos and avatars. File names are appended with no
     * separator added, so each folder value needs its own trailing one.
     */
    String search = PathConfig.SEARCH;
    String offer = PathConfig.OFFER;
    String avatarpath = PathConfig.AVATAR;


    Activity context;
    List<Isearch> rowItems;

    public String pagetype;

    /**
     * The HashMap made here is replaced in the constructor by the caller's map: currency codes as
     * stored on entries, mapped to the labels shown.
     */
    Map<String, String> map = new HashMap<String, String>();

    /**
     * Keeps the caller's list and map by reference, so later changes to either are seen on the
     * next getCount or getView.
     */
    public SearchListAdapter(Activity context,
                             List<Isearch> bdItems, Map map, String pagetype) {
        this.context = context;
        this.rowItems = bdItems;
        this.map = map;
        this.pagetype = pagetype;
    }


    /**
     * Reuses convertView and its ViewHolder when the list passes one, then rebinds every field and
     * listener, since a recycled row still carries the previous entry's content. Each entry field
     * is read and trimmed inside a try. A null from the entry therefore hides or blanks that field
     * instead of failing the whole row.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;


        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.offer_image_item, null);
            holder = new ViewHolder();

            holder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desc1);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.message_image);

            holder.tvprice = (TextView) convertView.findViewById(R.id.tvprice);
            holder.tvredprice = (TextView) convertView.findViewById(R.id.tvredprice);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);

            holder.tvlikecount = (TextView) convertView.findViewById(R.id.tvlikecount);

            // The holder is stored on the row view so a recycled row skips these lookups; the
            // buttons below are still looked up on every bind.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // position comes from the list view and stays below getCount.
        final Isearch rowItem = (Isearch) getItem(position);


        String description = "";
        try {
            description = rowItem.getDescription();
            description = description.trim();
        } catch (Exception e) {

        }

        // Visibility is judged on the trimmed text, but the view gets the untrimmed value, so "
        // hi " is shown with its spaces.
        if (description != null && !description.isEmpty() && !description.equals("null")) {
            holder.txtDesc.setText(rowItem.getDescription());
            holder.txtDesc.setVisibility(View.VISIBLE);
        } else {
            holder.txtDesc.setVisibility(View.GONE);
        }

        String title = "";
        try {
            title = rowItem.getTitle();
            title = title.trim();
        } catch (Exception e) {

        }
        if (title != null && !title.isEmpty() && !title.equals("null")) {
            holder.txtTitle.setText(rowItem.getTitle());
            holder.txtTitle.setVisibility(View.VISIBLE);
        } else {
            holder.txtTitle.setVisibility(View.GONE);
        }

        String currncy = "";
        try {
            currncy = rowItem.getCurr();
            currncy = currncy.trim();
        } catch (Exception e) {

        }

        if (currncy != null && !currncy.isEmpty() && !currncy.equals("null")) {
            try {
                // The lookup uses the trimmed code, and a code missing from the map is shown as is.
                String mapped = map.get(currncy);
                if (mapped != null) {
                    currncy = mapped;
                }
            } catch (Exception e1) {

            }
        }


        try {

            String price = "";
            try {
                price = rowItem.getPrice();
                price = price.trim();
            } catch (Exception e) {

            }

            String redprice = "";
            try {
                redprice = rowItem.getRedprice();
                redprice = redprice.trim();
            } catch (Exception e) {

            }


            // With price "100", redprice "80" and currency "90", tvprice shows a grey, 12sp,
            // struck-through "100 <label>" and tvredprice a bold blue "80 <label>", where <label>
            // is map.get("90"). When only one price is present, it goes to tvredprice and tvprice
            // is blanked.
            if (redprice != null && !redprice.isEmpty() && !redprice.equals("null")) {
                if (price != null && !price.isEmpty() && !price.equals("null")) {
                    holder.tvprice.setText("" + price + " " + currncy);
                    holder.tvprice.setTextColor(Color.parseColor("#d3d3d3"));
                    holder.tvprice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.tvprice.setPaintFlags(holder.tvprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    holder.tvredprice.setText("" + redprice + " " + currncy);
                    holder.tvredprice.setTextColor(Color.parseColor("#94b6e4"));
                    holder.tvredprice.setTypeface(null, Typeface.BOLD);

                } else {
                    holder.tvprice.setText("");

                    holder.tvredprice.setText("" + redprice + " " + currncy);
                    holder.tvredprice.setTextColor(Color.parseColor("#94b6e4"));
                }
            } else {
                if (price != null && !price.isEmpty() && !price.equals("null")) {
                    holder.tvprice.setText("");
                    holder.tvredprice.setText("" + price + " " + currncy);
                    holder.tvredprice.setTextColor(Color.parseColor("#94b6e4"));
                } else {
                    holder.tvprice.setText("");
                    holder.tvredprice.setText("");
                }
            }
        } catch (Exception e1) {

        }

        String eventUserId = "";
        try {
            eventUserId = rowItem.getEventUserId();
            eventUserId = eventUserId.trim();
        } catch (Exception e) {

        }

        // raw user id, kept before it is replaced by the display name
        final String chatUserId = eventUserId;

        String tname = "";
        try {
            tname = rowItem.getName();
            tname = tname.trim();
        } catch (Exception e) {

        }

        // The entry's own name wins; without it, FormatContactName turns the raw user id into a
        // display name.
        if (tname != null && !tname.isEmpty() && !tname.equals("null")) {
            holder.name.setText("" + tname);
        } else if (eventUserId != null && !eventUserId.isEmpty() && !eventUserId.equals("null")) {
            FormatContactName cf = new FormatContactName();
            eventUserId = cf.getHumanName(eventUserId);

            holder.name.setText("" + eventUserId);
        }

        String avatar = "";
        try {
            avatar = rowItem.getAvatar();
            avatar = avatar.trim();
        } catch (Exception e) {

        }

        if (avatar != null && !avatar.isEmpty() && !avatar.equals("null")) {
            try {
                // Drops the extension before loading, so "u1.png" loads avatarpath + "u1". A name
                // whose only dot is at index 0, such as ".png", is kept whole.
                int i = avatar.lastIndexOf('.');
                if (i > 0) {
                    avatar = avatar.substring(0, i);
                }
                Picasso.with(context)
                        .load(new File(this.avatarpath + avatar))
                        .into(holder.avatarView);
            } catch (Exception e) {

            }
        }


        holder.tvlikecount.setText(rowItem.getReqcounter());

        try {

            // Copied into a final local so the listener, created fresh on each bind, likes the
            // entry bound at that time.
            final String UUID = rowItem.getUuid();
            Button btnlike = (Button) convertView.findViewById(R.id.btnlike);
            btnlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String mediaid = UUID;
                    String info = null;

                    // The page type becomes the like's target type; with neither ALLOFFER nor
                    // SEARCH the tap does nothing.
                    if ("ALLOFFER".equals(pagetype)) {
                        info = "IOFFER";
                    } else if ("SEARCH".equals(pagetype)) {
                        info = "ISEARCH";
                    }
                    if (info != null) {
                        OfferManager.getInstance().sendLikesAndShare(chatUserId,
                                "eventlike", "2", info, mediaid);
                    }

                }
            });
        } catch (Exception e) {

        }


        Button btncomments = (Button) convertView.findViewById(R.id.btncomments);
        btncomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sky = new Intent(Intent.ACTION_SENDTO);

                try {
                    if (chatUserId != null && !chatUserId.isEmpty() && !chatUserId.equals("null")) {
                        String str = (chatUserId + "@chat.example").replace("#", "%23");
                        String strurl = "imto://LEM/" + str;
                        sky.setData(Uri.parse(strurl));
                        context.startActivity(sky);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {

            final String UUIDb = rowItem.getUuid();

            Button btnshare = (Button) convertView.findViewById(R.id.btnshare);
            btnshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mediaid = UUIDb;
                    selectShareFiles(mediaid,false);

                }
            });
        } catch (Exception e) {

        }


        // Raw photo list, for example "line#1#a.jpg line#2#none ".
        final String selectedfotos = rowItem.getTypes();

        // Cancelling the pending load and clearing the image and the click handler first stops a
        // recycled row from showing, or later receiving, the previous entry's photo.
        Picasso.with(context).cancelRequest(holder.imageView);
        holder.imageView.setImageDrawable(null);
        holder.imageView.setOnClickListener(null);


        // "".endsWith(x) is true only when x is empty, so this test just requires a non-empty
        // list.
        if (selectedfotos != null && !"".endsWith(selectedfotos)) {


            // For the example list this gives "a.jpg", which is read as "viewmob_web_a.jpg" from
            // the offer or search folder.
            String itemfoto = getFirstFoto(selectedfotos);
            if (itemfoto != null) {

                itemfoto = "viewmob_web_" + itemfoto;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without loading pixels; a file
                // that cannot be decoded leaves them at -1.
                options.inJustDecodeBounds = true;
                try {

                    String path = null;

                    if ("ALLOFFER".equals(pagetype)) {
                        path = offer + itemfoto;
                    } else if ("SEARCH".equals(pagetype)) {
                        path = search + itemfoto;
                    }

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    // get screen size
                    context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                    int screenwidth;
                    int screenheight;

                    Display display = context.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    screenwidth = size.x;
                    screenheight = size.y;


                    BitmapFactory.decodeFile(path, options);

                    int width = options.outWidth;
                    int height = options.outHeight;


                    int reqWidth = screenwidth;//хотим сторить по ширине

                    // Height is set to the screen width w, and width to photo width × w / photo
                    // height. A 1080-pixel-wide screen and an 800×600 photo give a 1440×1080 view.
                    float ratio = (float) reqWidth / (float) height;

                    int nDstWidth = Math.round((float) width * ratio);


                    LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    LLParams.width = nDstWidth;
                    LLParams.height = reqWidth;
                    LLParams.gravity = Gravity.CENTER;

                    holder.imageView.setLayoutParams(LLParams);


                    // fit() scales the loaded image to the view's measured size, which the layout
                    // params above decide.
                    Picasso.with(context)
                            .load(new File(path))
                            .fit()
                            .into(holder.imageView);


                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            try {

                                if (selectedfotos != null
                                        && !"".endsWith(selectedfotos)) {


                                    Matcher matchername = PATTERNFOTO.matcher(selectedfotos);

                                    String name = "";


                                    // Counts usable slots and keeps the first name. Slots whose
                                    // name is a suffix of "none", such as "none", are skipped, as
                                    // in getFirstFoto. z stops at 3 because the loop breaks on the
                                    // fourth usable slot, and only whether it exceeds 1 matters.
                                    int z = 0;

                                    while (matchername.find()) {

                                        if (!"none".endsWith(matchername.group(2))) {

                                            if (z == 0) {
                                                name = matchername.group(2);
                                            }
                                            if (z > 2) {
                                                break;
                                            }
                                            z++;
                                        }

                                    }

                                    // Two or more photos open the grid in read-only mode through
                                    // fotoedit "no"; a single photo is opened as a file in an
                                    // outside viewer.
                                    if (z > 1) {

                                        Intent intent = new Intent(context.getApplicationContext(), OfferFotoGridActivity.class);
                                        intent.putExtra("selectedfotos", selectedfotos);
                                        intent.putExtra("fotosource", pagetype);
                                        intent.putExtra("fotoedit", "no");

                                        context.startActivity(intent);

                                        return;
                                    }

                                    String itemfoto = name;
                                    if (itemfoto != null) {


                                        String path = null;

                                        if ("ALLOFFER".equals(pagetype)) {
                                            path = offer;
                                        } else if ("SEARCH".equals(pagetype)) {
                                            path = search;
                                        }


                                        // Same path the row image was loaded from: folder, then
                                        // the "viewmob_web_" prefix, then the first usable name.
                                        String filepath = path + "viewmob_web_" + itemfoto;


                                        File f = new File(filepath);


                                        openImageVideoFiles(context, f);


                                    }


                                }

                            } catch (Exception e) {

                            }


                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }


        return convertView;
    }


    /**
     * Scans entries in order and returns the first name that is not a suffix of "none".
     * "line#1#none line#2#b.png " gives "b.png", and a string with no qualifying entry gives "",
     * not null.
     */
    public String getFirstFoto(String fileName) {
        Pattern patternFoto = PATTERNFOTO;

        Matcher matchername = patternFoto.matcher(fileName);

        String name = "";


        while (matchername.find()) {

            if (!"none".endsWith(matchername.group(2))) {
                name = matchername.group(2);
                break;
            }


        }

        return name;
    }

    /**
     * Maps each slot number to its name, "none" entries included. A repeated slot keeps its last
     * name, so "line#1#a.jpg line#1#b.jpg " gives {1=b.jpg}.
     */
    public Map<String, String> getFoto(String fileName) {
        Pattern patternFoto = PATTERNFOTO;
        Map<String, String> map = new HashMap<String, String>();

        Matcher matchername = patternFoto.matcher(fileName);

        while (matchername.find()) {
            try {
                map.put(matchername.group(1), matchername.group(2));
            } catch (Exception e) {

            }
        }

        return map;
    }


    private class ViewHolder {

        ImageView imageView;

        TextView txtDesc, tvprice, tvredprice;
        TextView txtTitle;

        TextView name;
        ImageView avatarView;

        TextView tvlikecount;

    }

    @Override
    public int getCount() {
        // Row count follows the caller's list, so a change to that list needs notifyDataSetChanged
        // before the list view shows it.
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first position holding an equal entry, so equal entries share one
        // id.
        return rowItems.indexOf(getItem(position));
    }

    /**
     * helper to get the file path stored for a content URI
     */
    public String getRealPathFromURI(Context context, String uriString) {

        // Asks only for the MediaStore DATA column and returns it from the first row; the finally
        // block closes the cursor on both return and exception.
        Uri contentUri = Uri.parse(uriString);
        Cursor cursor = null;

        try {

            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);

            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens SharePopup with the entry id and, for ALLOFFER or SEARCH, a "type" of IOFFER or
     * ISEARCH; any other page type leaves that extra out.
     */
    public void selectShareFiles(String mediaid,boolean incoming) {


        Intent changeIntent = new Intent(context, SharePopup.class);

        changeIntent.putExtra("mediaid", mediaid);


        String info = null;

        if ("ALLOFFER".equals(pagetype)) {
            info = "IOFFER";
        } else if ("SEARCH".equals(pagetype)) {
            info = "ISEARCH";
        }
        if (info != null) {
            changeIntent.putExtra("type", info);
        }

        context.startActivity(changeIntent);
        context.overridePendingTransition(R.anim.left_slide_in,
                R.anim.left_slide_out);

    }


    public void openImageVideoFiles(Context context, File url)
            throws IOException {

        File file = url;
        Uri path = Uri.fromFile(file);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
            // Select audio file
            intent.setDataAndType(path, url.toString().contains(".mp3") ? "audio/mpeg" : "audio/x-wav");

        } else if (url.toString().contains(".gif")) {
            // Select gif image
            intent.setDataAndType(path, "image/gif");

        } else if (url.toString().contains(".jpg")
                || url.toString().contains(".jpeg")
                || url.toString().contains(".png")) {
            // Select image
            intent.setDataAndType(path, url.toString().contains(".png") ? "image/png" : "image/jpeg");

        } else if (url.toString().contains(".3gp")
                || url.toString().contains(".mpg")
                || url.toString().contains(".mpeg")
                || url.toString().contains(".mpe")
                || url.toString().contains(".mp4")
                || url.toString().contains(".avi")) {
            // Select video
            intent.setDataAndType(path, "video/*");

        } else {
            intent.setDataAndType(path, "*/*");

        }

        // NEW_TASK lets the viewer start even when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

}
