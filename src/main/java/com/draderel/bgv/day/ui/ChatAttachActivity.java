/*
 * Offers a chat attachment picker and hands the choice back to the calling activity through
 * setResult and finish. A grid of emoticon images from a resource array lets the user pick one,
 * whose title getEmo translates into a text code; three buttons instead start a file browser, an
 * image picker or a video picker for a result, and onActivityResult relays the returned path or
 * Uri. The caller tells the kinds apart by the extra key: dateemo, filepathsz, filepathimg or
 * filepathvid. The close button finishes without setting a result.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.AndroidExplorer;
import com.draderel.bgv.day.adapter.GridViewAdapter;
import com.draderel.bgv.day.adapter.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatAttachActivity extends Activity implements View.OnClickListener {
	public Button selectype;
	public Button invitebtn12;
    public Button iconssb;
    public Button iconssc;
    /**
     * Request codes for the three sub-activities; onActivityResult switches on them, so each must
     * differ from the others.
     */
    final int REQUEST_CODE_FILE = 88812;
    private static final int SELECT_PHOTO = 88815;
    private static final int SELECT_VIDEO = 88816;
    private GridView gridView;
    private GridViewAdapter customGridAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.chat_attach_activity);

	    selectype = (Button) findViewById(R.id.selectype);
	    selectype.setOnClickListener(this);
	    invitebtn12 = (Button) findViewById(R.id.invitebtn12);
	    invitebtn12.setOnClickListener(this);
	    
	    iconssb  = (Button) findViewById(R.id.incompletedcalendarbtn);
	    iconssb.setOnClickListener(this);
	    iconssc  = (Button) findViewById(R.id.completedcalendarbtn);
	    iconssc.setOnClickListener(this);

	    gridView = (GridView) findViewById(R.id.gridView);
	    // The grid items come from getData once; their titles must match the keys in getEmo for a
	    // click to return a code.
	    customGridAdapter = new GridViewAdapter(this, R.layout.row_grid, getData());
	    gridView.setAdapter(customGridAdapter);
	    gridView.setOnItemClickListener(myOnItemClickListener);
	    

			}

    private  ArrayList<ImageItem> getData() {
        final ArrayList<ImageItem> imageItems = new ArrayList<>();
        // Each entry of the image_emo array yields both a bitmap and a title; the TypedArray is
        // recycled after the loop, so it cannot be read afterwards.
        TypedArray imgs = getResources().obtainTypedArray(R.array.image_emo);
        for (int i = 0; i < imgs.length(); i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgs.getResourceId(i, -1));
            String pattern = "(?i)(.*/)(.+?)(\\.png)";
            // getText gives the resource path; the greedy first group takes everything up to the
            // last slash and the .png suffix is dropped in any case, so
            // res/drawable/emo_im_beer.png becomes emo_im_beer. A path not ending in .png is left
            // whole.
            String updated = ("" + imgs.getText(i)).replaceAll(pattern, "$2" );
            // The title gets a leading space, which getEmo removes with trim before the lookup.
            imageItems.add(new ImageItem(bitmap, " "+updated));
        }
        imgs.recycle();
        return imageItems;

    }
    
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
		  case R.id.selectype:
				Intent intenta = new Intent(this, AndroidExplorer.class);
				// AndroidExplorer is expected to answer with a filepathszx extra, which
				// onActivityResult reads.
				startActivityForResult(intenta, REQUEST_CODE_FILE);
	    	    break;
		  case R.id.invitebtn12:
	    	  finish();
	    	  break;
		  case R.id.incompletedcalendarbtn:
	            // ACTION_PICK with an image MIME type lets a gallery app answer; the chosen item
	            // arrives as a content Uri in data.getData().
	            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
	            photoPickerIntent.setType("image/*");
	            startActivityForResult(photoPickerIntent, SELECT_PHOTO);
	            break;
		  case R.id.completedcalendarbtn:

              Intent videoPickerIntent= new Intent(Intent.ACTION_PICK);
              videoPickerIntent.setType("video/*");
              startActivityForResult(videoPickerIntent, SELECT_VIDEO);
  
			  break;
		  }
	}

	AdapterView.OnItemClickListener myOnItemClickListener
	 = new  AdapterView.OnItemClickListener(){
	 
	  @Override
	  public void onItemClick(AdapterView<?> parent, View view,
	    int position, long id) {
		  
		  // The clicked item is the ImageItem built in getData, so its title still carries the
		  // leading space.
		  ImageItem prompt = (ImageItem)parent.getItemAtPosition(position);
		  String s = prompt.getTitle();
		  // getEmo returns null for a title not in its map; the dateemo extra is then null while
		  // the result is still RESULT_OK.
		  String emo = getEmo(s);
		  Intent intent = new Intent();
		  intent.putExtra("dateemo", emo);
          setResult(Activity.RESULT_OK, intent);
          finish();
		  
	  }};

	  public String getEmo(String s) {
		  // The map is rebuilt on every call. When a key is put twice the later value wins, so
		  // emo_im_winking_yellow gives ;-) and emo_im_angry_tongue_yellow gives :-BP.
		  HashMap<String, String> map = new HashMap<String, String>();
		  map.put("emo_im_hearts","o_A");
		  map.put("emo_im_beer","o_C");
		  map.put("emo_im_boom","o_D");
		  map.put("emo_im_hm","o_E");
		  map.put("emo_im_kd","o_F");
		  map.put("emo_im_kiss","o_J");
		  map.put("emo_im_mix","o_I");
		  map.put("emo_im_nim","o_K");
		  map.put("emo_im_nooke","o_L");
		  map.put("emo_im_oke","o_M");
		  map.put("emo_im_rose","o_N");
		  map.put("emo_im_stop","o_O");
		  map.put("emo_im_yah","o_P");

		  map.put("emo_im_lol_yellow",":))");
		  map.put("emo_im_lol_blue",":B))");
		  map.put("emo_im_winking_yellow",";)");
		  map.put("emo_im_winking_blue",";B)");
		  map.put("emo_im_winking_yellow",";-)");
		  map.put("emo_im_happy_yellow",":)");
		  map.put("emo_im_happy_blue",":-)");
		  map.put("emo_im_www_yellow",":(");
		  map.put("emo_im_www_blue",":-(");
		  map.put("emo_im_mmm_yellow",":P");
		  map.put("emo_im_mmm_blue",":BP");
		  map.put("emo_im_angry_tongue_yellow",":-P");
		  map.put("emo_im_angry_tongue_yellow",":-BP");
		  map.put("emo_im_surprised_yellow","8O");
		  map.put("emo_im_surprised_blue","8BO");
		  map.put("emo_im_kiss_yellow",":*");
		  map.put("emo_im_kiss_blue",":B*");
		  map.put("emo_im_inlove_yellow",":-*");
		  map.put("emo_im_inlove_blue",":B-*");
		  map.put("emo_im_hz_yellow",":O");
		  map.put("emo_im_hz_blue",":BO");
		  map.put("emo_im_worried_b_yellow",":-O");
		  map.put("emo_im_worried_b_blue",":-BO");
		  map.put("emo_im_cool_yellow","C)");
		  map.put("emo_im_cool_blue","CB)");
		  map.put("emo_im_fan_yallow","!-)");
		  map.put("emo_im_fan_blue","B-)");
		  map.put("emo_im_smirking_yellow","8)");
		  map.put("emo_im_smirking_blue","8B)");
		  map.put("emo_im_handsup_black","8-)");
		  map.put("emo_im_money_black",":$");
		  map.put("emo_im_rock_black",":-$");
		  map.put("emo_im_phone_yellow",":?");
		  map.put("emo_im_phone_blue",":B?");
		  map.put("emo_im_no_yellow",":+");
		  map.put("emo_im_no_blue",":B+");
		  map.put("emo_im_yes_yellow",":!");
		  map.put("emo_im_yes_blue",":B!");
		  map.put("emo_im_yelling_yellow",":-!");
		  map.put("emo_im_yelling_blue",":B-!");
		  map.put("emo_im_ill_yellow",":-[");
		  map.put("emo_im_ill_blue",":B-[");
		  map.put("emo_im_evil_yellow","O:)");
		  map.put("emo_im_evil_blue","OB:)");
		  map.put("emo_im_sealed_lips_yellow","O:-)");
		  map.put("emo_im_sealed_lips_blue","OB-)");
		  map.put("emo_im_speechless_yellow",":-L");
		  map.put("emo_im_speechless_blue",":B-L");
		  map.put("emo_im_cake_black",":\\");
		  map.put("emo_im_worried_yellow",":-\\");
		  map.put("emo_im_worried_blue",":B\\");
		  map.put("emo_im_crying_yellow",":'(");
		  map.put("emo_im_crying_blue",":B'");
		  map.put("emo_im_laughing_yellow",":D");
		  map.put("emo_im_laughing_blue",":BD");
		  map.put("emo_im_devil_black",":-D");
		  map.put("emo_im_nerdy_yellow","O_o");
		  map.put("emo_im_nerdy_blue","B_o");
		  map.put("emo_im_erudite_yellow","o_O");
		  map.put("emo_im_erudite_blue","o_B");

		  String result;
		  // Trimming undoes the leading space added to grid titles; a key not in the map returns
		  // null.
		  result = map.get(s.trim());
		  return result;
	  }

		@Override
		   protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		       // Cancelled pickers and results without data skip every case, so the screen stays
		       // open for another choice.
		       if (data != null) {
		           if (resultCode == RESULT_OK) {
		        	  
		        	  switch (requestCode) {
		        	  case REQUEST_CODE_FILE:
		        	      try {
		        	    	  String filepathszx = data.getStringExtra("filepathszx");
		        	    	  // An empty or missing path leaves the screen open; otherwise the
		        	    	  // path is passed on under the key filepathsz.
		        	    	  if (filepathszx != null && !"".equals(filepathszx)) {
		        	    		  String filepathsz = filepathszx;
		        	              Intent intent = new Intent();
		        	              intent.putExtra("filepathsz", filepathsz);
		        	              setResult(Activity.RESULT_OK, intent);
		        	              finish();
		        	    	  }
		        	      } catch (Exception e) {
		               }
		        	      break;
		        	      
	        	          case SELECT_PHOTO:
	         	            try {

                            // The picked content Uri is handed on as a string under filepathimg; a
                            // missing Uri makes toString throw into the empty catch, so nothing is
                            // returned and the screen stays open.
                            Uri selectedImage = data.getData();
                            String filepathimg = selectedImage.toString();
	         	              if (selectedImage != null && !"".equals(selectedImage)) {
	         	            	  String filepathszi = filepathimg;
	         	                  Intent intenti = new Intent();
	         	                  intenti.putExtra("filepathimg", filepathszi);
	         	                  setResult(Activity.RESULT_OK, intenti);
	         	                  finish();
	         	              }
	         	          } catch (Exception e) {
	         	              }		        	  
	        	          break;

                          case SELECT_VIDEO:
                              try {

                                  Uri selectedVideo = data.getData();
                                  String filepathvid = selectedVideo.toString();
                                  // Same relay as the photo case, under the key filepathvid.
                                  if (selectedVideo != null && !"".equals(selectedVideo)) {
                                      String filepathszi = filepathvid;
                                      Intent intenti = new Intent();
                                      intenti.putExtra("filepathvid", filepathszi);
                                      setResult(Activity.RESULT_OK, intenti);
                                      finish();
                                  }
                              } catch (Exception e) {
                              }
		        	  }
		           }
		       }
		   }
}
