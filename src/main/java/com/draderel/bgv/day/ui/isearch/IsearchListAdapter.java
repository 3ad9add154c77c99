/*
 * Binds each search offer to a recycled row showing title, description, prices with currency
 * labels, owner name, avatar, like count, action buttons and a first photo. Photos are carried in
 * one string from getTypes in the "line#slot#name " format that PATTERNFOTO parses; getFirstFoto
 * picks the image for the row, and a tap on it opens either OfferFotoGridActivity for several
 * photos or the system viewer for one through openImageVideoFiles. Like, comment and share buttons
 * send the row's owner id or offer uuid to OfferManager, a chat URI or SharePopup. Every view is
 * reset or set on each bind so recycled rows don't keep the previous offer's state.
 */
package com.draderel.bgv.day.ui.isearch;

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
import com.draderel.bgv.mind.Isearchoffer;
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

/**
 * 
 * IsearchListAdapter - Class adapter for Isearch
 * 
 */
public class IsearchListAdapter extends BaseAdapter {

    /**
     * Each entry is "line#", the slot number, "#", a name, then a required trailing space. For example,
     * "line#1#a.jpg line#2#none " yields ("1","a.jpg") and ("2","none"). Because '#' is outside
     * the name class, the greedy name stops before the next entry.
     */
    public static final String Fotoz = "line#([0-9]+)#([\\w\\s:/./%-]+) ";
	/**
	 * Compiled once and used by the photo click handler; getFirstFoto and getFoto compile their
	 * own local copy of the same pattern.
	 */
	public static final Pattern PATTERNFOTO = Pattern.compile(Fotoz);

	Activity context;
    List<Isearchoffer> rowItems;
    
    /**
     * Directory of the row images, joined directly with a "viewmob_web_" file name.
     */
    String mfilename = PathConfig.GENERAL+"/offers/" ;
	String avatarpath=PathConfig.AVATAR;
    /**
     * Replaced by the constructor argument, so currency labels come from the activity's shared
     * map.
     */
    Map<String, String> map = new HashMap<String, String>();

    /**
     * Keeps the given list and map by reference without copying, so later changes to either appear
     * on the next getView.
     */
    public IsearchListAdapter(Activity context, List<Isearchoffer> bdItems, Map map) {
        this.context = context;
        this.rowItems = bdItems;
        this.map=map;
    }

    /* private view holder class */
    private class ViewHolder {
        ImageView imageView;
        TextView txtDesc;
        TextView txtTitle;
        TextView tvprice;
        TextView tvredprice;
        
        TextView name;
        ImageView avatarView;
        TextView tvlikecount;
    }

    @Override
	@SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        
        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder from
        // its tag.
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

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        
        Isearchoffer rowItem = (Isearchoffer) getItem(position);
        String description="";
        // When the getter returns null, trim throws inside the try and description stays null,
        // which the check below treats as absent; the same holds for each trimmed field further
        // down.
        try{
        	description = rowItem.getDescription();
        	description=description.trim();
        }catch(Exception e){}

        if (description!=null && !description.isEmpty() && !description.equals("null")){
        	// recycled rows may have been hidden before
        	holder.txtDesc.setVisibility(View.VISIBLE);
        	holder.txtDesc.setText(rowItem.getDescription());
        } else { holder.txtDesc.setVisibility(View.GONE); }
 
        String title="";
        try{
        	title = rowItem.getTitle();
        	title=title.trim();
        }catch(Exception e){}
        
        if (title!=null && !title.isEmpty() && !title.equals("null")){
        	holder.txtTitle.setVisibility(View.VISIBLE);
        	holder.txtTitle.setText(rowItem.getTitle());
        } else { holder.txtTitle.setVisibility(View.GONE); }
        
        String currncy="";
        try{
        	currncy = rowItem.getCurr();
        	currncy=currncy.trim();
        }catch(Exception e){}

        // Swaps the code for its label, for example "90" becomes the currancy_view_usd string; a
        // code missing from the map yields null.
        if (currncy!=null && !currncy.isEmpty() && !currncy.equals("null")){
        	try{ 
        		currncy = map.get(rowItem.getCurr());
        	}catch(Exception e){}
        }
        
        try{
	        String price="";
	        try{
	        	price = rowItem.getPrice();
	        	price=price.trim();
	        }catch(Exception e){}
	        
	        String redprice="";
	        try{
	        	redprice = rowItem.getRedprice();
	        	redprice=redprice.trim();
	        }catch(Exception e){}
	        
	        // Reset first because a recycled row may still carry the bold face set below.
	        holder.tvredprice.setTypeface(null, Typeface.NORMAL);
	        // With both prices, for example price "100" and redprice "80", the old price shows
	        // grey, struck through at 12sp, and the reduced one bold blue; with only one of them
	        // it shows in the blue redprice view and tvprice is cleared; with neither both are
	        // blank.
	        if (redprice!=null && !redprice.isEmpty() && !redprice.equals("null")){
	        	// real price is confirmed
	        	if (price!=null && !price.isEmpty() && !price.equals("null")){
	        		
	        		holder.tvprice.setText(""+price+" "+currncy);
	        		holder.tvprice.setTextColor(Color.parseColor("#d3d3d3"));
	    			holder.tvprice.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
	    			holder.tvprice.setPaintFlags(holder.tvprice.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
	    			
	    			holder.tvredprice.setText(""+redprice+" "+currncy);
	        		holder.tvredprice.setTextColor(Color.parseColor("#94b6e4"));
	        		holder.tvredprice.setTypeface(null, Typeface.BOLD);
	    			
	        	} else {
	        		holder.tvprice.setText("");
	        		holder.tvredprice.setText(""+redprice+" "+currncy);
	        		holder.tvredprice.setTextColor(Color.parseColor("#94b6e4"));
	        	}
	        } else if (price!=null && !price.isEmpty() && !price.equals("null")){
	        	holder.tvprice.setText("");
        		holder.tvredprice.setText(""+price+" "+currncy);
        		holder.tvredprice.setTextColor(Color.parseColor("#94b6e4"));
	    	} else {
	    		holder.tvprice.setText("");
        		holder.tvredprice.setText("");
	    	}
        }catch(Exception e){}

		String chatUserId="";
        try{
        	chatUserId= rowItem.getEventUserId();
        	chatUserId=chatUserId.trim();
        }catch(Exception e){}
        
        // raw user id kept for the click listeners; chatUserId may be replaced by a display name below
        final String  SP_MYCHAT_URL = chatUserId;
        
        String tname="";
        try{
        	tname= rowItem.getName();
        	tname=tname.trim();
        }catch(Exception e){}
        // A stored name wins; otherwise the user id is turned into a display name with
        // FormatContactName, and the raw id stays in SP_MYCHAT_URL.
        if (tname!=null && !tname.isEmpty() && !tname.equals("null")){
        	holder.name.setText(""+tname);
        } else if (chatUserId!=null && !chatUserId.isEmpty() && !chatUserId.equals("null")){
        	FormatContactName fomContName = new FormatContactName();
        	chatUserId=fomContName.getHumanName(chatUserId);
        	holder.name.setText(""+chatUserId);
        } else { holder.name.setText(""); }
        
        //get avatar
        String avatar="";
        try{
        	avatar= rowItem.getAvatar();
        	avatar=avatar.trim();
        }catch(Exception e){}
        if(avatar!=null && !avatar.isEmpty() && !avatar.equals("null") ){
        	// avatar view
        	try{
			   	// Drops the last extension, so "u1.jpg" loads avatarpath + "u1"; dotIndex > 0
			   	// keeps a name starting with its only dot, such as ".x", whole.
			   	int dotIndex = avatar.lastIndexOf('.');
			   	if (dotIndex > 0) {
			   		avatar = avatar.substring(0, dotIndex);
			   	}
			   		
			   	Picasso.with(context).load(new File(avatarpath+avatar)).into(holder.avatarView);
			} catch (Exception e){}
        } else {
        	// Cancelling stops an earlier load for a recycled row from landing on this one after
        	// it is cleared.
        	Picasso.with(context).cancelRequest(holder.avatarView);
        	holder.avatarView.setImageDrawable(null);
        }
        
        // The like counter view shows the offer's request counter.
        holder.tvlikecount.setText(rowItem.getReqcounter());
        
        //setting 'likes' and 'comments'
        try{
        	// The uuid is captured as final so the listener keeps this row's offer even after the
        	// view is recycled.
        	final String  UUID= rowItem.getUuid();
    		
    		Button btnlike = (Button) convertView.findViewById(R.id.btnlike);
    		btnlike.setOnClickListener(new View.OnClickListener() {

    			@Override
    			public void onClick(View view) {
    				// send like
    				String mediaid=UUID;
    				// Sends the owner's user id, the action "eventlike", "2", the "ISEARCHOFFER"
    				// type and this offer's uuid.
    				OfferManager.getInstance().sendLikesAndShare(SP_MYCHAT_URL, "eventlike", "2", "ISEARCHOFFER", mediaid);
    			}
    		});
        }catch(Exception e){}
        
        Button btncomments = (Button) convertView.findViewById(R.id.btncomments);
		
        btncomments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// write comments
				Intent commentIntent = new Intent(Intent.ACTION_SENDTO);
			
				try{
					if (SP_MYCHAT_URL!=null && !SP_MYCHAT_URL.isEmpty() && !SP_MYCHAT_URL.equals("null") ){
						String str=SP_MYCHAT_URL+"@chat.example";
						str=str.replace("#", "%23");
	                    String StrPRofile = "imto://LEM/"+str;
		                 
	                    commentIntent.setData(Uri.parse(StrPRofile));
	                    context.startActivity(commentIntent);
	    		    }
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
        
        try{
        	// Captured separately so the share listener carries the uuid of the row bound last.
        	final String  UUIDb= rowItem.getUuid();
        

        //sending files from 'Share' button
		Button btnshare = (Button) convertView.findViewById(R.id.btnshare);
		btnshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// send message as a share
				String mediaid=UUIDb;
				
		        selectShareFiles(mediaid, false);
			}
		});
        } catch(Exception e){}
		
        //listing fotos
        String selectedfotos  = rowItem.getTypes();
        // Cleared and hidden before any new load so a recycled row shows no stale photo or click
        // action when this offer has none.
        Picasso.with(context).cancelRequest(holder.imageView);
        holder.imageView.setImageDrawable(null);
        holder.imageView.setOnClickListener(null);
        holder.imageView.setVisibility(View.GONE);
        // "".endsWith(x) is true only for an empty x, so this tests for a non-empty photo string.
        if(selectedfotos!=null && !"".endsWith(selectedfotos)){
        	holder.imageView.setVisibility(View.VISIBLE);
			
	        // getFirstFoto returns "" rather than null when no entry matches, so this block runs
	        // for any non-empty photo string.
	        String itemfoto=getFirstFoto(selectedfotos);
	          if (itemfoto!=null ){ 
		         
	        	   itemfoto="viewmob_web_"+itemfoto;
		      	   BitmapFactory.Options options = new BitmapFactory.Options();
			       // Only the image's width and height are read, without decoding pixels.
			       options.inJustDecodeBounds = true;
			       
			       try{
			    	   String path = mfilename+itemfoto; //Path of your image 
			    	   
			    	    DisplayMetrics displaymetrics = new DisplayMetrics();
			    	    context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			    	    
			    	    Display display = context.getWindowManager().getDefaultDisplay(); 
			    	    Point size = new Point();
			    	    display.getSize(size);     
			    	    int screenwidth = size.x;
			    	    int screenHeight = size.y;
			    			
			    		BitmapFactory.decodeFile(path, options);
			    		int width = options.outWidth;
			    		int height = options.outHeight;
			    		// Height is set to the screen width and width is scaled to keep the aspect
			    		// ratio; for a 1080px wide screen and an 800x600 image, diff is 1.8 and
			    		// the view becomes 1440x1080.
			    		int requiredHeight =screenwidth;
			    		
			    		float diff= (float) requiredHeight/height;

			    		int requireWidth=Math.round(width*diff);
			    		
			    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			    				LinearLayout.LayoutParams.MATCH_PARENT,
			    				LinearLayout.LayoutParams.MATCH_PARENT);
			    		params.width = requireWidth;
			    		params.height = requiredHeight;
			    		params.gravity = Gravity.CENTER;
			    		
			    		holder.imageView.setLayoutParams(params);
			    		 
			    		Picasso.with(context).load(new File(path)).fit().into(holder.imageView);
			    	   	    	   
			    	   	// Final copy for the click listener, which passes it on to the gallery.
			    	   	final String selectedfotosin = selectedfotos;
				       //setting on click action
			    	   	holder.imageView.setOnClickListener( new View.OnClickListener() {
									
											@Override
											public void onClick(View v) {
												// listing imeges or opening images
												try{
												 if (selectedfotos!=null && !"".endsWith(selectedfotos)){
										        	String name="";
										        	  
										        	Matcher matchername = PATTERNFOTO.matcher(selectedfotos);
										        	int fotocount = 0;
										        	  
										        	// Counts usable photos, skipping names that are
										        	// "none" or any ending of it, keeps the first name
										        	// and stops once the count reaches 3; for example
										        	// "line#1#a.jpg line#2#none line#3#b.jpg " counts 2.
										        	while (matchername.find()) {
										        		if("none".endsWith(matchername.group(2))) continue;
										        		
										        		if (fotocount == 0 ){
										        		   //first file
										        		   name=matchername.group(2);
										        		}
										        		if (fotocount > 2) break; //stop counting after a few images
										        		fotocount++;
										        	   }
										        	  
										        	// Two or more photos open the gallery with the full
										        	// photo string in read-only mode; one photo opens
										        	// that file directly, and zero does the same with
										        	// the bare "viewmob_web_" name.
										        	if (fotocount > 1 ){
										        		//run new activity for the gallery
										        		Intent intent = new Intent(context.getApplicationContext(), OfferFotoGridActivity.class);
										        		intent.putExtra("selectedfotos",selectedfotosin);
										        		intent.putExtra("fotosource", "isearchoffer");
						                        	    intent.putExtra("fotoedit", "no");
						                        	    
										        		context.startActivity(intent);						        		
										        	} else {
										        		String itemfoto=name; //get
										        		if (itemfoto != null){
					  										
					  										
					  							      	   itemfoto="viewmob_web_"+itemfoto;
					            							
					  							      	  // The tap path builds on PathConfig.OFFERS, while
					  							      	  // the row image above uses mfilename.
					  							      	  String filepath = PathConfig.OFFERS+itemfoto;

					  							      	  
					  							      	String fileles2 = filepath;
						  						      	 		
					  										File file = new File(fileles2);
					  									    		openImageVideoFiles(context, file);
					  									    	 
					  						 	  }
										        	}
												 }
												} catch(Exception e){ e.printStackTrace(); }
												
											}
										});
				       
				       
			       } catch (Exception e) {
			    		 e.printStackTrace();
			       }
	            }
	        }
        return convertView;
    }
    
    public String  getFirstFoto(String fileName){

    	// Returns the name of the first entry that is not "none" or an ending of it, for example
    	// "b.jpg" from "line#1#none line#2#b.jpg ", or "" when none qualifies.
    	final Pattern PATTERNFOTO = Pattern.compile(Fotoz);
        
        String name="";
        Matcher matchername = PATTERNFOTO.matcher(fileName);
        while (matchername.find()) {
        	if("none".endsWith(matchername.group(2))) continue;
           name=matchername.group(2);
           break;
        } 
         
    return name;
    }
    
    /**
     * Maps each slot number to its name, "none" included; a repeated slot keeps the last name
     * seen.
     */
    public Map<String, String>  getFoto(String fileName){
      final Pattern PATTERNFOTO = Pattern.compile(Fotoz);
         
      Map<String, String> map = new HashMap<String, String>();
        
     	Matcher matchername = PATTERNFOTO.matcher(fileName);
     	while (matchername.find()) 
         {
     		try{
     			map.put(matchername.group(1), matchername.group(2));
 			}catch(Exception e){}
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
        // indexOf returns the first equal element, so with duplicate offers a later row reports
        // the earlier row's index.
        return rowItems.indexOf(getItem(position));
    }
    
    
    @SuppressWarnings("deprecation")
	public String getRealPathFromURI(Context context, String filePath){
		String filename = "";
		
		 Uri uri = Uri.parse(filePath);
		 
		 Cursor cursor = null;
		  
		 try {
			 String[] proj = {MediaStore.Images.Media.DATA};
		     cursor = context.getContentResolver().query(uri,  proj, null, null, null);

		     int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA);
		     cursor.moveToFirst();
		     
		     filename = cursor.getString(column_index);

			} finally {
		    if (cursor != null) {
		    	cursor.close();
		    }
		 }	
		return filename;
	}
    
     // action to share message as file
	public void selectShareFiles(String mediaid, boolean incoming) {
		// Only the offer uuid and the "ISEARCHOFFER" type reach SharePopup; the incoming flag is
		// not used.
		Intent changeIntent = new Intent(context, SharePopup.class);
		changeIntent.putExtra("mediaid", mediaid);
		changeIntent.putExtra("type", "ISEARCHOFFER");
		context.startActivity(changeIntent);
		context.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
	}
	
	/*
	 * Opens shared files after click
	 */
	public void openImageVideoFiles(Context contx, File url) throws IOException {
		 // Create URI
		 File file=url;
		 Uri uri = Uri.fromFile(file);
		 
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 // Check what kind of file you are trying to open, by comparing the url with extensions,
		 // and set the matching intent (mime) type so Android knows what application to use
		 
		 if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
		     // Audio file
		     intent.setDataAndType(uri, url.toString().contains(".mp3") ? "audio/mpeg" : "audio/x-wav");
		 } else if (url.toString().contains(".gif")) {
		     // GIF file
		     intent.setDataAndType(uri, "image/gif");
		 } else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
		     // JPG file
		     intent.setDataAndType(uri, url.toString().contains(".png") ? "image/png" : "image/jpeg");
		 } else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
		     // video files
		     intent.setDataAndType(uri, "video/*");
		 } else {
		     // unknown extensions: Android lets the user choose an application
		     intent.setDataAndType(uri, "*/*");
		 }

		 // NEW_TASK lets the viewer be started from any Context, not only an Activity.
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 contx.startActivity(intent);
	}
}
