/*
 * Binds offer records to list rows. Each row shows a title, a description, a price with its
 * currency label, a like counter, a first photo, and four controls that open the photo grid
 * screen. getView inflates offer_image_item only when no recycled row is offered. It caches the
 * child views in a ViewHolder, along with the inflated price text size and image layout params, so
 * later binds can restore them. getFirstFoto picks the first usable name from the record's photo
 * string. The file is read from the offers folder under PathConfig.GENERAL with a viewmob_web_
 * prefix and loaded with Picasso.
 */
package com.draderel.bgv.day.ui.myoffer;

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
import com.draderel.bgv.day.ui.demand.FotoGridActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("static-access")
public class MyOffersListAdapter extends BaseAdapter {
	
	/**
	 * Backing list; getCount, getItem and getItemId index straight into it by position.
	 */
	List<OfferBDItem> rowItems;
	Activity context;
	/**
	 * Directory for offer images; getView appends "viewmob_web_" and the photo name to it.
	 */
	String  mfilename=PathConfig.GENERAL+"/offers/";
	
	Map<String, String> map = new HashMap<String, String>();//key-currency code, value currency label

	/**
	 * The passed raw map replaces the empty default, so currency labels come from the caller's map
	 * and getView casts its values to String.
	 */
	public MyOffersListAdapter(Activity context, List<OfferBDItem> items, Map map) {
		this.context = context;
		this.rowItems = items;
		this.map=map;
	}

	/**
	 * Stored in the row view's tag. priceTextSize and imageParams keep the inflated defaults so a
	 * recycled row can undo reduced-price styling and a resized image.
	 */
	private class ViewHolder {
		TextView txtDesc;
		TextView txtTitle;
		TextView tvredprice;
		TextView tvprice;
		TextView tvlikecount;
		ImageView imageView;
		float priceTextSize;
		ViewGroup.LayoutParams imageParams;
	}
	
	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Inflate only when the list offers no recycled row; otherwise reuse the holder kept in
		// its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.offer_image_item, null);
			holder = new ViewHolder();

			holder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desc1);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.message_image);
			holder.tvprice = (TextView) convertView.findViewById(R.id.tvprice);
			holder.tvredprice = (TextView) convertView.findViewById(R.id.tvredprice);
			holder.tvlikecount = (TextView) convertView.findViewById(R.id.tvlikecount);
			// Captured before any bind changes it; getTextSize is in pixels, which is why the
			// reset below uses COMPLEX_UNIT_PX.
			holder.priceTextSize = holder.tvprice.getTextSize();
			holder.imageParams = holder.imageView.getLayoutParams();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OfferBDItem rowItem = (OfferBDItem) getItem(position);

		holder.txtDesc.setText(rowItem.getDesc());
		holder.txtTitle.setText(rowItem.getTitle());
		// Label for the record's currency code; with no code the label stays empty, and any
		// exception during lookup is swallowed so the price still shows.
		String   currncy="";
		try {
			if(rowItem.getCurr()!=null){
				currncy= (String)map.get(rowItem.getCurr());
			}
		} catch (Exception e) {
		}
		// A present price is first drawn in the regular colour; the reduced-price branch below may
		// then restyle it.
		if(rowItem.getPrice()!=null){
			try {
				holder.tvprice.setText(""+rowItem.getPrice() +" "+currncy);
				holder.tvprice.setTextColor(Color.parseColor("#94b6e4"));

			} catch (Exception e) {
			}
		}
		// a reduced price strikes through the regular one
		if(!"".equals(rowItem.getRedprice()) && rowItem.getRedprice()!=null){
			try {
				holder.tvprice.setText(""+rowItem.getPrice() +" "+currncy);
				holder.tvredprice.setText(""+rowItem.getRedprice() +" "+currncy);
				holder.tvprice.setTextColor(Color.parseColor("#d3d3d3"));
				holder.tvprice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				holder.tvprice.setPaintFlags(holder.tvprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tvredprice.setTextColor(Color.parseColor("#94b6e4"));
				holder.tvredprice.setTypeface(null,Typeface.BOLD);
			} catch (Exception e) {
			}
		} else {
			// A recycled row may still carry the other branch's styling, so the second price is
			// blanked, the colour and pixel size restored and the strike-through bit cleared.
			holder.tvredprice.setText("");
			holder.tvprice.setTextColor(Color.parseColor("#94b6e4"));
			holder.tvprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.priceTextSize);
			holder.tvprice.setPaintFlags(holder.tvprice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// The request counter string is shown as the row's like count.
		holder.tvlikecount.setText(rowItem.getRequestcounter());

	   //----foto ---
		String selectedfotos = rowItem.getFotos();
		// "".endsWith(x) is true only for an empty x, so this branch runs for any non-empty photo
		// string.
		if (selectedfotos != null && !"".endsWith(selectedfotos)) {
			String itemfoto = getFirstFoto(selectedfotos);
			
			if (itemfoto != null) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds, decodeFile returns no bitmap and only fills outWidth
				// and outHeight.
				options.inJustDecodeBounds = true;
				try {
					String	path = mfilename + "viewmob_web_" + itemfoto;

					 DisplayMetrics displaymetrics = new DisplayMetrics();
					    context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					
					    Display display = context.getWindowManager().getDefaultDisplay();
					    Point size = new Point();
					    display.getSize(size);
					    int widthdisplay = size.x;
					    int heightdisplay = size.y;
				
					// read only the image bounds, then scale so its height matches the screen width
					BitmapFactory.decodeFile(path, options);
					int width = options.outWidth;
					int height = options.outHeight;
					// Example: an 800 x 600 px image on a 1080 px wide screen gives scaleFactor
					// 1.8 and a 1440 x 1080 px box; Picasso's fit() then scales the bitmap into
					// that box.
					int newHeight = widthdisplay;
					float scaleFactor = (float) newHeight / height;
					int newWidth = Math.round(width * scaleFactor);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				
					params.width = newWidth;
					params.height = widthdisplay;
					params.gravity = Gravity.CENTER;
					holder.imageView.setLayoutParams(params);
					Picasso.with(context)
					.load(new File(path))
					.fit()
					.into(holder.imageView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// A pending Picasso load from this view's earlier position is cancelled so it cannot
			// fill the row later, and the layout params saved at inflation come back.
			Picasso.with(context).cancelRequest(holder.imageView);
			holder.imageView.setImageDrawable(null);
			holder.imageView.setLayoutParams(holder.imageParams);
		}
		//----foto ---

		Button btnlike = (Button) convertView.findViewById(R.id.btnlike);
		// Listeners are set anew on every bind, replacing the row's old ones; all four open
		// FotoGridActivity with the same eventID extra and slide animation, whatever the position.
		btnlike.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent activityChangeIntent = new Intent(context,
						FotoGridActivity.class);
				activityChangeIntent.putExtra("eventID", "2q");
				context.startActivity(activityChangeIntent);
				context.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

			}
		});

		ImageView imgds = holder.imageView;
		imgds.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent activityChangeIntent = new Intent(context,
						FotoGridActivity.class);
				activityChangeIntent.putExtra("eventID", "2q");
				context.startActivity(activityChangeIntent);
				context.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

			}
		});

		Button btncomments = (Button) convertView.findViewById(R.id.btncomments);
		btncomments.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent activityChangeIntent = new Intent(context,
						FotoGridActivity.class);
				activityChangeIntent.putExtra("eventID", "2q");
				context.startActivity(activityChangeIntent);
				context.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

			}
		});

		Button btnshare = (Button) convertView.findViewById(R.id.btnshare);
		btnshare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent activityChangeIntent = new Intent(context,
						FotoGridActivity.class);
				activityChangeIntent.putExtra("eventID", "2q");
				context.startActivity(activityChangeIntent);
				context.overridePendingTransition(R.anim.right_slide_in,R.anim.right_slide_out);

			}
		});

		return convertView;
	}
	
	/**
	 * Returns the name of the first entry whose name is not a suffix of "none" ("none" itself is
	 * skipped), or an empty string when none qualifies. Each entry needs its trailing space to
	 * match. Example: "line#1#none line#2#a.jpg " gives "a.jpg".
	 */
	public String getFirstFoto(String fileName) {
		
		Pattern PATTERNFOTO = Pattern.compile("line#([0-9]+)#([\\w\\s:/./%-]+) ");
		Matcher matchername = PATTERNFOTO.matcher(fileName);
		// entries look like "line#<fotoid>#<fotoname> "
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
	 * Maps each entry's numeric id to its name; a repeated id keeps the later name.
	 */
	public Map<String, String> getFoto(String fileName) {
		Pattern PATTERNFOTO = Pattern.compile("line#([0-9]+)#([\\w\\s:/./%-]+) ");
		Map<String, String> map = new HashMap<String, String>();
		Matcher matchername = PATTERNFOTO.matcher(fileName);
		// entries look like "line#<fotoid>#<fotoname> "
		while (matchername.find()) {
			try {
				map.put(matchername.group(1), matchername.group(2));
			} catch (Exception e) {
			}
		}
		return map;
	}
		@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal element's index, which differs from position only if an
		// equal item appears earlier in the list.
		return rowItems.indexOf(getItem(position));
	}

	 /**
	  * Resolves a content URI string to the path held in the MediaStore DATA column of the first
	  * row; the finally block closes the cursor on every exit, exceptions included.
	  */
	 public String getRealPathFromURI(Context context,String uriString) {
		    Uri contentUri = Uri.parse(uriString);
		    Cursor cursor = null;
		    try { 
		        String[] proj = { MediaStore.Images.Media.DATA };
		        cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
		        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		        cursor.moveToFirst();
		        return cursor.getString(column_index);
		    } finally {
		        if (cursor != null) {
		            cursor.close();
		        }
		    }
		}
	
}
