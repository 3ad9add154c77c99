/*
 * Shows an offer's photo slots in a grid and, in edit mode, lets the user fill or clear them and
 * return the result. onCreate first calls getData, which builds one placeholder per template
 * image, reads the intent extras and overlays the listed photos onto their slots; only then are
 * the mode and source checked. The source picks the PathConfig folder used both for the grid
 * thumbnails and for opening a file. Clicks open a photo or start the picker, onActivityResult
 * writes the picked URI into the slot held in row, a long click resets a slot, and save serializes
 * every slot back into the line#id#url format.
 */
package com.draderel.bgv.day.ui.myoffer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.PathConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfferFotoGridActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code matched in onActivityResult for the picker started from an item click.
	 */
	private static final int SELECT_PHOTO = 88885;

	private OfferGridViewAdapter customGridAdapter;
	/**
	 * Static slot index of the pending pick, set on click and read when the picker result arrives.
	 */
	static int row = 1;
	TextView tvoffers,lblListItem;
	Button saveoffers;
	/**
	 * Mode flag compared with "no" and "yes"; getData replaces it with the intent's fotoedit
	 * extra.
	 */
	String fotoedit="no";
	String fotoObject = "", fotosource; 
	Button back_button_s;
	String iid="";
	/**
	 * Each entry is "line#", a numeric id, "#", a name of word characters, whitespace, colon,
	 * slash, dot, percent or hyphen, then a required space.
	 */
	public static final String Fotoz = "line#([0-9]+)#([\\w\\s:/./%-]+) "; 
	public static final Pattern PATTERNFOTO = Pattern.compile(Fotoz);

	private GridView gridView;
	/**
	 * Static, so it outlives this instance; getData makes it the same list the grid adapter
	 * receives, which is why edits through it appear after notifyDataSetChanged.
	 */
	private static ArrayList<OfferImageItem> OfferImageItems= new ArrayList<OfferImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foto_activity_main);

		String i_search_addfoto = getResources().getString(R.string.i_search_addfoto);
		String i_search_foto_select = getResources().getString(R.string.i_search_foto_select);

		tvoffers = (TextView) findViewById(R.id.offers);
		lblListItem = (TextView)findViewById(R.id.lblListItem);
		saveoffers=(Button)findViewById(R.id.saveoffers);
		saveoffers.setOnClickListener(this);

		back_button_s=(Button)findViewById(R.id.back_button_s);
		back_button_s.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.gridView);
	// getData must run before the checks below because it is where fotoedit and fotosource get
	// their values.
	final 	ArrayList<OfferImageItem> fotosview=getData();
		if(fotoedit.equals("no")){
			saveoffers.setVisibility(View.GONE);
			back_button_s.setVisibility(View.VISIBLE);
			tvoffers.setText(""+i_search_foto_select);
		}
		else if(fotoedit.equals("yes")){
			saveoffers.setVisibility(View.VISIBLE);
			back_button_s.setVisibility(View.GONE);
			tvoffers.setText(""+i_search_foto_select);
		}

		String i_search_tv = getResources().getString(R.string.view_iioffer);
		String view_offer = getResources().getString(R.string.view_offer);
		String my_offer = getResources().getString(R.string.my_offer);

		// Folder prefix for grid thumbnails; an unknown source leaves it empty.
		String pfoto="";
		if(fotosource.equals("isearch")){
			lblListItem.setText(""+i_search_tv);
			pfoto=PathConfig.OFFERS+"viewmob_web_";
		}
		else if(fotosource.equals("isearchoffer")){
			lblListItem.setText(""+view_offer);
			pfoto=PathConfig.OFFERS+"viewmob_web_";
		}
		else if(fotosource.equals("ioffer")){
			lblListItem.setText(""+my_offer);
			pfoto=PathConfig.OFFERS+"viewmob_web_";
		}
		else if(fotosource.equals("ALLOFFER")){
			lblListItem.setText(""+view_offer);
			pfoto=PathConfig.OFFER+"viewmob_web_";
		}
		else if(fotosource.equals("SEARCH")){
			lblListItem.setText(""+i_search_tv);
			pfoto=PathConfig.SEARCH+"viewmob_web_";
		}
		customGridAdapter = new OfferGridViewAdapter(this, R.layout.foto_row_grid, fotosview, pfoto);
		gridView.setAdapter(customGridAdapter);

		// click listener: view the photo, or pick a new one in edit mode
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if(fotoedit.equals("no")){
					try {
						OfferImageItem item = (OfferImageItem) fotosview.get(position);
						if (item.getUrlimg() != null && !"".equals(item.getUrlimg()) && !"null".equals(item.getUrlimg())) {
							String filepath=null;
							if(item.getUrlimg().contains("content://media")){
								filepath=getRealPathFromURI(OfferFotoGridActivity.this, item.getUrlimg());
							}
							else{
								String pf=PathConfig.OFFERS;
								if(fotosource.equals("isearch")){
									pf=PathConfig.OFFERS;
								}
								else if(fotosource.equals("isearchoffer")){
									pf=PathConfig.OFFERS;
								}
								else if(fotosource.equals("ioffer")){
									pf=PathConfig.OFFERS;
								}
								else if(fotosource.equals("ALLOFFER")){
									pf=PathConfig.OFFER;
								}
								else if(fotosource.equals("SEARCH")){
									pf=PathConfig.SEARCH;
								}
								filepath=pf+"viewmob_web_"+ item.getUrlimg();
							}
							if (filepath != null) {
								try {
									File f = new File(filepath);
									openImageVideoFiles(OfferFotoGridActivity.this, f);
								} catch (Exception ed) {
									ed.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
					}
				}
				else{
					final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/* video/*");
					startActivityForResult(photoPickerIntent, SELECT_PHOTO);
					// The picker result arrives only after this handler returns, so row is already
					// set when onActivityResult reads it.
					row = position;
				}
			}
		});

		//---long click for delete foto
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int pos, long id) {
				final int pozic = pos;
				new AlertDialog.Builder(OfferFotoGridActivity.this)
				.setIcon(R.drawable.account_background_1)
				.setTitle(OfferFotoGridActivity.this.getString(R.string.cleare_foto))
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.addnewimage);
							// The placeholder gets the add-image bitmap and a null URL, so saving
							// writes "none" for this slot.
							OfferImageItem item = new OfferImageItem(bitmap, getString(R.string.i_search_foto)+ " "+(pozic+1),null, ""+ pozic);
							getCurrentListData(pozic,	item);

							customGridAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).show();
				return true;
			}
		});
		//-- end long click
	}

	/**
	 * Replaces the slot in the static list; the returned list is that same object.
	 */
	private	   	ArrayList<OfferImageItem> getCurrentListData(int index,	OfferImageItem item) {
		OfferImageItems.set(index, item);
		ArrayList<OfferImageItem> data = OfferImageItems;
		return data;
	}

	// Template images for the grid, replaced by the photos passed in the intent
	private ArrayList<OfferImageItem> getData() {
		// One slot per entry of image_template, so that array sets the grid size and the highest
		// usable index.
		final ArrayList<OfferImageItem> imageItems = new ArrayList<OfferImageItem>();
		TypedArray imgs = getResources().obtainTypedArray(R.array.image_template);

		for (int i = 0; i < imgs.length(); i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),		imgs.getResourceId(i, -1));
			imageItems.add(new OfferImageItem(bitmap, getString(R.string.i_search_foto)+ " "+(i+1),null, ""+ i));
		}
		imgs.recycle();
		//----- select item
		try {
			Intent intent=getIntent();

			fotoObject=intent.getStringExtra("selectedfotos");
			fotosource=intent.getStringExtra("fotosource");
			fotoedit=intent.getStringExtra("fotoedit");
			iid=intent.getStringExtra("iid");

			if (fotoObject != null) {
				final 	Map<String, String> mp = getFoto(fotoObject);
				@SuppressWarnings("rawtypes")
				Iterator it = mp.entrySet().iterator();
				while (it.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry pairs = (Map.Entry) it.next();
					String id =(String) pairs.getKey();
					String url =(String) pairs.getValue();
					if (!"none".equals(url) && url!=null) {
						// Ids are 1-based as onClick writes them, yet id 0 also maps to slot 0.
						// Example: "line#3#b.jpg " fills index 2 with label 3. An id past the slot
						// count throws inside the try, and later entries are not applied.
						int k=Integer.parseInt(id);
						if(k>0){k=k-1;}
						imageItems.set(k, new OfferImageItem(
								null,getString(R.string.i_search_foto)+ " "+(k+1), url, ""+ k));
					}
				}
			}

		} catch (Exception e) {
		e.printStackTrace();		
		}

		//===----end select
		OfferImageItems=imageItems;
		return imageItems;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		if (imageReturnedIntent != null) {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case SELECT_PHOTO:
					try {
						Uri selectedImage = imageReturnedIntent.getData();
						String filepathimg = selectedImage.toString();
						if (selectedImage != null && !"".equals(selectedImage)) {
							// Stores the URI's string form and rebuilds the slot label as row+1.
							OfferImageItems.set(row, new OfferImageItem(null,getString(R.string.i_search_foto)+" "+(row+1), filepathimg, row+""));

							customGridAdapter.notifyDataSetChanged();
						}
					} catch (Exception ed) {
					}
					break;
				}
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId())
		{          
		case R.id.saveoffers:{
			Intent intent = new Intent();
			ArrayList<OfferImageItem> fotoselected = new ArrayList<OfferImageItem>();
			fotoselected=OfferImageItems;
			StringBuffer regular= new StringBuffer();

			// serialize as "line#<id>#<url or none> " per item, ids 1-based as getData reads them
			for (OfferImageItem s:fotoselected) 
			{
				regular.append("line#");
				// Example: id "0" with URL a.jpg gives "line#1#a.jpg "; id "1" with no URL gives
				// "line#2#none ".
				regular.append((Integer.parseInt(s.getId())+1)+"#");
				if(s.getUrlimg()!=null ){
					regular.append(s.getUrlimg());
				}
				else{
					regular.append("none");
				}
				regular.append(" ");
			}


			// The iid received in the intent is returned unchanged with the result.
			intent.putExtra("iid", iid);
			intent.putExtra("FlyFotoObject", regular.toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}   
		case R.id.back_button_s: {
			Intent intentb = new Intent();
			// Back returns the photo string exactly as received, ignoring any slot changes.
			intentb.putExtra("FlyFotoObject", fotoObject);
			setResult(RESULT_OK, intentb);
			finish();
			break;
		}

		}
	}

	/**
	 * Same parse as the adapter's getFoto but with the static pattern; a repeated id keeps the
	 * later name.
	 */
	public Map<String, String> getFoto(String fileName) {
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

	public void openImageVideoFiles(Context context, File url)
			throws IOException {

		Uri path = Uri.fromFile(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (url.toString().contains(".wav") || url.toString().contains(".mp3")) {
			// wav audio
			intent.setDataAndType(path, url.toString().contains(".mp3") ? "audio/mpeg" : "audio/x-wav");
		} else if (url.toString().contains(".gif")) {
			// gif
			intent.setDataAndType(path, "image/gif");
		} else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
			// jpg or png
			intent.setDataAndType(path, url.toString().contains(".png") ? "image/png" : "image/jpeg");
		} else if (url.toString().contains(".3gp") || url.toString().contains(".mpg")|| url.toString().contains(".mpeg") || url.toString().contains(".mpe")|| url.toString().contains(".mp4") || url.toString().contains(".avi")) {
			// video
			intent.setDataAndType(path, "video/*");
		} else {
			intent.setDataAndType(path, "*/*");
		}
		// The method accepts any Context, and starting an activity from a non-Activity context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Same MediaStore lookup as the adapter's: the DATA column of the first row, with the cursor
	 * closed in finally.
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
