/*
 * Binds a list of Event records to the rows of an Android list, one row per event. getView reuses
 * row views through a holder kept in each view's tag. It fills in the icon, type label, time
 * range, title, description and responsible person's name. It then colors the header and state
 * fields by whether the event is done and whether it has been received or viewed. Each row's
 * buttons get new click listeners that open SingleEventView with the event id or send an imto URI
 * to the other party. The list given to the constructor is held by reference, not copied.
 */
package com.draderel.bgv.day.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draderel.bgv.Event;
import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.FindTypeImg;
import com.draderel.bgv.day.adapter.utils.LoadDateUtils;
import com.dorrotro.android.ui.adapter.FormatContactName;

import java.util.Date;
import java.util.List;

public class CompleteDayListAdapter extends BaseAdapter {

	private List<Event> mList;
	private LayoutInflater mLayoutInflater = null;
	private Activity mContext;
    LoadDateUtils timeutils = new LoadDateUtils(); 
	Date viewdaystart;
	FindTypeImg types;
	/**
	 * Id of the current user; the reply button compares it with the event creator to choose whom
	 * to message, so it must be non-null when that button is pressed.
	 */
	String myuser;

	public CompleteDayListAdapter(Activity context, List<Event> list, Date viewday, String locmyuser) {
		mContext = context;
		mList = list;
		viewdaystart = viewday;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		types =	new FindTypeImg();
		myuser = locmyuser;
		}
	
	public int getCount() {
		return mList.size();
	}

	public Object getItem(int pos) {
		return mList.get(pos);
	}

	/**
	 * Returns the position itself, so item ids are not tied to the event id and shift if the list
	 * is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v;
		final CompleteListViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; storing the holder in the tag
		// lets later calls skip the findViewById lookups.
		if (convertView == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.day_list_layout, null);
			viewHolder = new CompleteListViewHolder(v);
				v.setTag(viewHolder);
		} else {
			v = convertView;
			viewHolder = (CompleteListViewHolder) v.getTag();
		}
		// Kept as a final string because the click listeners below read it after getView has
		// returned.
		final String eID = ""+ mList.get(position).getId();
		String type = null;
		try{
			type = mList.get(position).getTYPES();
		}catch (Exception e) {
		}
		
		final String rosterUser = mList.get(position).getROSTER_USER_ID();
		final String rosterUserName = mList.get(position).getROSTER_USER_NAME();
		final String eventUser = mList.get(position).getEVENT_USER_ID();
		final String isrecived =  mList.get(position).getROSTER_USER_RECIVED();
		final String isviewed =  mList.get(position).getROSTER_USER_VIEWED();
		
		// A null or non-numeric type leaves 0, and that value is what FindTypeImg maps to an icon
		// and a label.
		int eventtypen = 0;
		try{
			eventtypen = Integer.parseInt(type);
		}catch (Exception e) {
		}
		
		viewHolder.imageMode.setImageResource(types.setHints(eventtypen));
		viewHolder.tvtype.setText(mContext.getString(types.getMenuText(eventtypen)));
		viewHolder.timeinterval.setText(""+mList.get(position).getStartTimeText()+" - "+ mList.get(position).getEndTimeText());
		
		String tasktitle = "";
		if (mList.get(position).getTitle()!=null)
			{tasktitle = mList.get(position).getTitle()+" "; }
		String taskdesc = ""; 
		// The literal text "null" counts as a missing description, the same as null or empty.
		if (mList.get(position).getDescription()!=null&&!"null".equals(mList.get(position).getDescription())&&!"".equals(mList.get(position).getDescription()))
			{taskdesc = mList.get(position).getDescription()+" "; }
		
		String types = null;
		try{
			types = mList.get(position).getTYPES();
		}catch (Exception e){
		}
		
		StringBuffer sb=new StringBuffer();
		if (types!=null){
			int  eventtype = 0;
			try {
				eventtype = Integer.parseInt(types);	
			}catch (Exception e) {
			}				
			// Type 2 builds one combined text: the title with no separator, then each non-empty
			// shop data field followed by a newline. The title field is cleared so the title is
			// not shown twice; for example, title "Milk" and data1 "eggs" give "Milkeggs\n".
			if (eventtype==2) {			
			if (mList.get(position).getTitle()!=null &&!"".equals(mList.get(position).getTitle())){
				sb.append(mList.get(position).getTitle());
				tasktitle = "";
			}
			if(mList.get(position).getEVENT_SHOP_DATA1()!=null&&!"".equals(mList.get(position).getEVENT_SHOP_DATA1()))
				sb.append(mList.get(position).getEVENT_SHOP_DATA1() + "\n");
			
			if(mList.get(position).getEVENT_SHOP_DATA2()!=null&&!"".equals(mList.get(position).getEVENT_SHOP_DATA2()))
				sb.append(mList.get(position).getEVENT_SHOP_DATA2() + "\n");	
			
			if(mList.get(position).getEVENT_SHOP_DATA3()!=null&&!"".equals(mList.get(position).getEVENT_SHOP_DATA3()))
				sb.append(mList.get(position).getEVENT_SHOP_DATA3() + "\n");			
			
			if(mList.get(position).getEVENT_SHOP_DATA4()!=null&&!"".equals(mList.get(position).getEVENT_SHOP_DATA4()))
				sb.append(mList.get(position).getEVENT_SHOP_DATA4() + "\n");			
			}
		}
		
		// Only a buffer longer than one character replaces the description; a two-character title
		// on its own passes and becomes the description plus a trailing space.
		if (sb.toString()!=null&&sb.toString().length()>1){
			String shopdesc = sb.toString()+" ";
			taskdesc = shopdesc; 
		}
		
			viewHolder.tasktitle.setText(""+tasktitle);
			viewHolder.taskdesc.setText(""+taskdesc);
				
		// The roster name is preferred over the roster id; if getHumanName throws, the raw value
		// is shown unchanged.
		if (rosterUserName!=null) {
			FormatContactName name =  new FormatContactName();
			String resp = rosterUserName;
			try {
				resp = name.getHumanName(resp);
			} catch (Exception e) {}
			viewHolder.responsabilname.setText(resp);
		} else {
			FormatContactName nm =  new FormatContactName();
			String resp = rosterUser;
		try {
			resp = nm.getHumanName(resp);
		} catch (Exception e) {}
			viewHolder.responsabilname.setText(resp);
		}			
			// Done events get the allow icon, a green header and gray state text showing the
			// completion time.
			if ("1".equals(mList.get(position).getEVENT_IS_DONE())) { // 1 - done, anything else - not done
				viewHolder.denytask.setImageDrawable(mContext.getResources().getDrawable(R.drawable.allowtask));
				viewHolder.headertime.setBackgroundResource(R.drawable.day_list_headergreen_indic);
				viewHolder.headertime.setText(mList.get(position).getListDate());	
				
				// getTime splits the done time into an int array. Indices 3 and 4 are printed
				// first, joined by a colon, then indices 2, 1 and 0 joined by slashes, each padded
				// to two digits except index 0; values 7 and 3 at indices 3 and 4 show as "07:03".
				int[] jend = timeutils.getTime(mList.get(position).getEVENT_IS_DONETIME());
				viewHolder.tveventviewstate.setText(mContext.getString(R.string.event_compl));	
				viewHolder.tveventviewstate.setTextColor(Color.parseColor("#d3d3d3"));
				viewHolder.tveventviewtime.setText(String.format("%02d", jend[3])+":"+String.format("%02d", jend[4])+" "+String.format("%02d", jend[2])+"/"+String.format("%02d", jend[1])+"/"+jend[0]+"");
				viewHolder.tveventviewtime.setTextColor(Color.parseColor("#d3d3d3"));
			} else {	
				viewHolder.denytask.setImageDrawable(mContext.getResources().getDrawable(R.drawable.denytask));
				// The text colors are reset to the holder's captured defaults because a recycled
				// row may still carry the gray or green set for another event.
				viewHolder.tveventviewstate.setTextColor(viewHolder.defaultStateColor);
				viewHolder.tveventviewtime.setTextColor(viewHolder.defaultTimeColor);
				viewHolder.headertime.setBackgroundResource(R.drawable.day_list_header_indic);
				viewHolder.headertime.setText(mList.get(position).getListDate());
				
				// When creator and responsible user are the same, or either id is missing, the row
				// shows the created state with the received value.
				if  (eventUser!=null&&rosterUser!=null){
					if (eventUser.equals(rosterUser)) {
							viewHolder.tveventviewstate.setText(mContext.getString(R.string.event_view_statetextcreated));
							viewHolder.tveventviewtime.setText(isrecived);			
					}else {
							if (isrecived!=null&&!"".equals(isrecived)) {
								viewHolder.tveventviewstate.setText(mContext.getString(R.string.event_view_statetext));
								viewHolder.tveventviewtime.setText(isrecived);
								viewHolder.tveventviewtime.setTextColor(Color.parseColor("#d3d3d3"));
							}
							else {
								viewHolder.tveventviewstate.setText(mContext.getString(R.string.event_view_stateno));
								viewHolder.tveventviewtime.setText("");
							}
							
							// A viewed value overrides the received or not-received text set just
							// above and turns the state green. The time keeps whatever color the
							// received branch gave it.
							if (isviewed!=null&&!"".equals(isviewed)) {
								viewHolder.tveventviewstate.setText(mContext.getString(R.string.event_view_statetextread));
								viewHolder.tveventviewstate.setTextColor(Color.parseColor("#99CC00"));
								viewHolder.tveventviewtime.setText(isviewed);
							}
						}
				} else {
						viewHolder.tveventviewstate.setText(mContext.getString(R.string.event_view_statetextcreated));
						viewHolder.tveventviewtime.setText(isrecived);			
					}
				}		
			
			// Listeners are set on every call, not only at inflation, so a recycled row opens the
			// event id of its current position.
			Button selectypebtsd = (Button) v.findViewById(R.id.selectypebtsd);
			selectypebtsd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext.getApplicationContext(), SingleEventView.class);
					intent.putExtra("eventID", eID);
					mContext.startActivity(intent);
				}
			});
			
			Button desctsbtn = (Button) v.findViewById(R.id.desctsbtn);
			desctsbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext.getApplicationContext(), SingleEventView.class);
					intent.putExtra("eventID", eID);
					mContext.startActivity(intent);
				}
			});
			
			Button eventrespbtn = (Button) v.findViewById(R.id.eventrespbtn);
			eventrespbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A message is sent only when someone other than the creator is responsible.
					// If the current user created the event, it goes to the responsible user;
					// otherwise it goes to the creator.
					if (eventUser != null && !eventUser.equals(rosterUser)) {
						Intent sky = new Intent(Intent.ACTION_SENDTO);
							if (myuser.equals(eventUser)){
								try {
									// The '#' is percent-encoded so Uri.parse keeps it in the path
									// instead of starting a fragment. Failures, such as no app
									// handling the URI, are only printed.
									String imtouser = rosterUser.replace("#", "%23");
									String strurl = "imto://LEM/"+imtouser;	
								sky.setData(Uri.parse(strurl)); 
									mContext.startActivity(sky);
								} catch (Exception e) {e.printStackTrace(); }			
							}else{ 
								try {
									String imtouser = eventUser.replace("#", "%23");
									String strurl = "imto://LEM/"+imtouser;	
								sky.setData(Uri.parse(strurl)); 
								mContext.startActivity(sky);
								} catch (Exception e) {e.printStackTrace(); }
							}
					} else {
						Toast.makeText(mContext, mContext.getString(R.string.notify_u_responsabil), Toast.LENGTH_LONG).show();
					}
				}
			});
						
			Button eventviewstatebtn = (Button) v.findViewById(R.id.eventviewstatebtn);
			eventviewstatebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Toast.makeText(mContext, " !", Toast.LENGTH_LONG).show();
				}
			});
			
			return v;
	}
		/**
		 * Holds the row's child views, looked up once per inflated layout, together with the text
		 * colors they started with.
		 */
		class CompleteListViewHolder {
			final ImageView imageMode;
			final ImageView denytask;
			final TextView headertime;
			final int defaultStateColor;
			final int defaultTimeColor;
			public TextView tveventviewtime;
			public TextView tveventviewstate;
			public TextView responsabil;
			public TextView responsabilname;
			public TextView tvtype;
			public TextView timeinterval;
			public TextView taskdesc;
			public TextView tasktitle;
			public CompleteListViewHolder(View base) {

				imageMode = (ImageView) base.findViewById(R.id.iconss);
				denytask = (ImageView) base.findViewById(R.id.denytask);
				tvtype = (TextView) base.findViewById(R.id.tvtype);
				headertime = (TextView) base.findViewById(R.id.headertime);
				tveventviewtime = (TextView) base.findViewById(R.id.tveventviewtime);
				tveventviewstate = (TextView) base.findViewById(R.id.tveventviewstate);
				timeinterval = (TextView) base.findViewById(R.id.timeinterval);
				tasktitle = (TextView) base.findViewById(R.id.tasktitle);
				taskdesc = (TextView) base.findViewById(R.id.taskdesc);
				responsabil = (TextView) base.findViewById(R.id.tveventresptext);
				responsabilname = (TextView) base.findViewById(R.id.tveventrespname);
				// Read from the freshly inflated layout before any row coloring runs, so these are
				// the layout's own colors that getView restores for events not yet done.
				defaultStateColor = tveventviewstate.getCurrentTextColor();
				defaultTimeColor = tveventviewtime.getCurrentTextColor();
		}
	}
}
