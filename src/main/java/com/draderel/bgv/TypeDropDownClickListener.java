/*
 * Handles a pick in the type drop-down: it closes the popup on the main page, then copies the
 * chosen row's title and icon onto the page's type button. The row view's context must be the
 * LEMMainPage activity, and each row must be a RelativeLayout holding type_title and type_icon
 * views; otherwise the casts throw ClassCastException.
 */
package com.draderel.bgv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrotro.android.ui.LEMMainPage;

public class TypeDropDownClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> typeView, View typeRow, int position, long arg3) {
	
		Context mContext = typeRow.getContext();
		LEMMainPage mainActivity = (LEMMainPage) mContext;
		
                Animation slide = AnimationUtils.loadAnimation(typeRow.getContext(),
                		android.R.anim.fade_in);
                 slide.setDuration(10);
		
		mainActivity.popupWindowType.dismiss();
		
		RelativeLayout linearLayoutRow = (RelativeLayout) typeRow;  
		TextView typeText = (TextView) linearLayoutRow.findViewById(R.id.type_title);
		
		String selectedItemText = typeText.getText().toString();
	
		mainActivity.typeShowbtn.setText(selectedItemText);
		
		ImageView dfImageView = (ImageView) linearLayoutRow.findViewById(R.id.type_icon);
		
		Drawable img = dfImageView.getDrawable();
		// Puts the icon on the button's left, sized to the drawable's own bounds.
		mainActivity.typeShowbtn.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
	}
}
