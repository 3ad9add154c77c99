/*
 * Draws each event of a day view by reusing one inflated template layout. For every event it fills
 * the template with the type icon and label, a done or pending marker, a colour panel, a title and
 * a description; it then measures the template to the event's rectangle and draws it onto the
 * canvas translated to that spot. A selected event gets a translucent overlay in the clicked
 * colour. The nested resources class sets single all-day rows and the minimum event height to 50.
 */
package com.draderel.bgv.day.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.code.dayview.DayViewDependencyFactory;
import com.google.code.dayview.DayViewResources;
import com.google.code.dayview.EventLayout;
import com.google.code.dayview.EventRenderer;
import com.google.code.dayview.impl.DefaultDayViewResources;
import com.draderel.bgv.Event;
import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.FindTypeImg;

import java.util.ArrayList;

public class AlternateEventRenderer implements EventRenderer {

	/**
	 * Custom implementation of DayViewResources - this just makes the events a
	 * bit bigger than default DayViewResources.
	 */
	public static class AlternateRendererDayViewResources extends
			DefaultDayViewResources {

		public AlternateRendererDayViewResources(Context ctx) {
			super(ctx);
		}

		/**
		 * Makes minimum event height 50.
		 */
		@Override
		public float getMinEventHeight() {
			return 50;
		}

		@Override
		public int getSingleAlldayHeight(){
				// The three getters below derive from this value, so changing it also changes the
				// unexpanded all-day height (50 * 2 = 100) and the per-event all-day heights.
				return 50;
		}
		
		@Override
		public int getMAX_UNEXPANDED_ALLDAY_HEIGHT(){	

			return getSingleAlldayHeight() * 2;
		}

		@Override
		public float getMinUnexpandedAllDayEventHeight() {
		
			return getSingleAlldayHeight();
		}

		@Override
		public int getMaxHeightOfOneAlldayEvent(){
			return getSingleAlldayHeight();
		}
	}

	/**
	 * One template view is shared by every event. Each draw overwrites its texts, icon and colours
	 * before drawing, so nothing carries over from the previous event.
	 */
	private View mTemplateView;
	private TextView mEventTitle;
	private TextView mEventDesc;
	private View mEventColourPanel;

	private TextView tvstate;
	private ImageView imageMode;
	private TextView tvtype;
	private DayViewResources mDayViewResources;

	private Context mContext;
	FindTypeImg types;
	/**
	 * Inflates once with no parent and caches the child lookups, so drawEvent does no inflation or
	 * view searching.
	 */
	public AlternateEventRenderer(Context ctx, DayViewResources dayViewResources, DayViewDependencyFactory utilFactory) {
		mDayViewResources = dayViewResources;
		mContext = ctx;
		types = new FindTypeImg();
		mTemplateView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.event_item_layout, null, false);

		mEventTitle = (TextView) mTemplateView.findViewById(R.id.eventTitle);
		mEventDesc = (TextView) mTemplateView.findViewById(R.id.eventDesc);
		mEventColourPanel = (View) mTemplateView.findViewById(R.id.eventColourPanel);
		imageMode = (ImageView) mTemplateView.findViewById(R.id.iconss);
		tvtype = (TextView) mTemplateView.findViewById(R.id.eventType);
		tvstate = (TextView) mTemplateView.findViewById(R.id.tvstate);

	}
	
	

	/**
	 * Not used.
	 */
	@Override
	public void prepareForEvents(ArrayList<Event> events) {
		// nothing to do
	}

	/**
	 * Fills the event template layout with the content of the given event and
	 * draws it onto the canvas.
	 */
	@Override
	public void drawEvent(EventLayout event, Canvas canvas, Paint p, Paint eventTextPaint,             int visibleTop, int visibleBot, boolean isSelectedEvent, boolean drawSelectedEvent) {
		// Paired with the restore at the end so the translate does not leak to the next event.
		canvas.save();

		// After this, the template draws at (0,0) but appears at the event's top-left corner.
		canvas.translate(event.getLeft(), event.getTop());

		String typer = event.getEvent().getTYPES();
		// A null or non-numeric type falls back to 0 for the icon and label lookups.
		int xx = 0;
		try {
			xx = Integer.parseInt(typer);
		} catch (Exception ly) {
		}

		FindTypeImg menu = new FindTypeImg();
		imageMode.setImageResource(types.setHints(xx));
		// getMenuText returns a string resource id, which is then resolved through the context.
		tvtype.setText(mContext.getString(menu.getMenuText(xx)));
		
		// Done events ("1") get a grey panel and the taskcircle marker. Otherwise alpha bits 0xa0
		// are ORed into the event colour, so 0x003366CC becomes 0xa03366CC, while an opaque colour
		// stays opaque.
		if("1".equals(event.getEvent().getEVENT_IS_DONE())) {
			tvstate.setBackgroundResource(R.drawable.taskcircle);
			((GradientDrawable) mEventColourPanel.getBackground()).setColor(0xffcfcfcf);
		} else {
			((GradientDrawable) mEventColourPanel.getBackground()).setColor(0xa0000000 | event.getEvent().getColor());
			tvstate.setBackgroundResource(R.drawable.intaskcircle);
		}
		
		String tasktitle = "";
		if (event.getEvent().getTitle() != null)
			tasktitle = event.getEvent().getTitle() + " ";
		
		String taskdesc = "";
		// Skips a null description, the literal text "null" and an empty string.
		if (event.getEvent().getDescription() != null && !"null".equals(event.getEvent().getDescription()) && !"".equals(event.getEvent().getDescription())) {
			taskdesc = event.getEvent().getDescription()+ " ";
		}
		
		// This local String hides the FindTypeImg field of the same name for the rest of the
		// method.
		String types = null;
		try {
			types = event.getEvent().getTYPES();
		} catch (Exception er) { }
		
		StringBuffer sb = new StringBuffer();
		if (types != null) {
			int eventtype = 0;
			try {
				eventtype = Integer.parseInt(types);
			} catch (Exception err){}
			
			// Only type 2 builds a list. The title becomes the first line and tasktitle is cleared
			// so it is not shown twice, then each non-empty shop field from 1 to 15 adds a line.
			// The & operator does not short-circuit, but "".equals(null) returns false, so a null
			// field is still skipped.
			switch (eventtype) {
				case 2: {
					if (event.getEvent().getTitle() != null &! "".equals(event.getEvent().getTitle())) {
						sb.append(event.getEvent().getTitle()).append("\n");
						tasktitle = "";
						}
					
					if (event.getEvent().getEVENT_SHOP_DATA1() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA1()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA1()).append("\n");
					
					if (event.getEvent().getEVENT_SHOP_DATA2() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA2()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA2()).append("\n");
				
					if (event.getEvent().getEVENT_SHOP_DATA3() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA3()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA3()).append("\n");
					
					if (event.getEvent().getEVENT_SHOP_DATA4() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA4()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA4()).append("\n");
				
					if (event.getEvent().getEVENT_SHOP_DATA5() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA5()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA5()).append("\n");
				
					if (event.getEvent().getEVENT_SHOP_DATA6() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA6()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA6()).append("\n");
				
					if (event.getEvent().getEVENT_SHOP_DATA7() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA7()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA7()).append("\n");
				
					if (event.getEvent().getEVENT_SHOP_DATA8() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA8()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA8()).append("\n");
					
					if (event.getEvent().getEVENT_SHOP_DATA9() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA9()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA9()).append("\n");
					
					if (event.getEvent().getEVENT_SHOP_DATA10() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA10()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA10()).append("\n");
				
					if (event.getEvent().getEVENT_SHOP_DATA11() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA11()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA11()).append("\n");
				
					if (event.getEvent().getEVENT_SHOP_DATA12() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA12()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA12()).append("\n");
			
					if (event.getEvent().getEVENT_SHOP_DATA13() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA13()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA13()).append("\n");
				
					if (event.getEvent().getEVENT_SHOP_DATA14() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA14()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA14()).append("\n");
				
					if (event.getEvent().getEVENT_SHOP_DATA15() != null &!"".equals(event.getEvent().getEVENT_SHOP_DATA15()))
						sb.append(event.getEvent().getEVENT_SHOP_DATA15()).append("\n");

				
					break;
					
				}
			}
			
		}
		// Every appended piece is non-empty and ends in "\n", so any content at all gives a length
		// of at least 2 and replaces the description.
		if (sb.toString() != null && sb.toString().length() > 1) {
			taskdesc = sb.toString() + " ";
		}
		mEventTitle.setText(tasktitle);
		mEventDesc.setText(taskdesc);
		// Measured once filled, so the texts' lines are those of this event.
		int width = (int) (event.getRight() - event.getLeft());
		int height = (int) (event.getBottom() - event.getTop());
		// EXACTLY makes the template take the event's size; an event spanning left 10 to right 210
		// gives width 200.
		mTemplateView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

		LinearLayout ll = (LinearLayout) mTemplateView;
		// Ends with bounds (0,0)-(width,height) in the translated canvas.
		ll.layout(0, 0, 0, 0);
		ll.setRight(width);
		ll.setBottom(height);

		mTemplateView.draw(canvas);
		if(isSelectedEvent) {
			Rect r = new Rect();
			r.top=0;
			r.bottom=height;
			r.left=0;
			r.right=width;
			// A copy, so the caller's paint is left unchanged.
			Paint p2 = new Paint(p);
			int color=mDayViewResources.getClickedColor();
			p2.setStrokeWidth(mDayViewResources.getEventRectStrokeWidth());
			p2.setColor(color);
			p2.setStyle(Paint.Style.FILL);
			// Set after setColor, because setColor also sets alpha. 75 of 255 is roughly 29%
			// opacity.
			p2.setAlpha(75);
			canvas.drawRect(r, p2);
			
		}
		canvas.restore();
	}

}
