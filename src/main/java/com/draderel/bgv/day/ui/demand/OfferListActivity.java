/*
 * Shows a scrollable list of offers built from three parallel static arrays of titles,
 * descriptions and drawable images, and lets the user leave it for other screens. onCreate packs
 * each array index into a row item, gives that list to an adapter on the list view, and registers
 * this activity as the row click listener. Tapping a row shows a short toast for it and opens the
 * photo grid screen. The button opens the new-offer-type screen. The row list is shared state that
 * click handling reads by position.
 */
package com.draderel.bgv.day.ui.demand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.draderel.bgv.R;
import com.draderel.bgv.day.ui.myoffer.CreateNewOfferTypePopUp;

import java.util.ArrayList;
import java.util.List;

public class OfferListActivity  extends Activity implements AdapterView.OnItemClickListener{
	 
    /**
     * Set in onCreate; not usable before it runs.
     */
    ListView list;
    /**
     * Same order as the arrays and as the adapter's rows, so a clicked position indexes straight
     * into it.
     */
    List<RowItem> rowItems;
    
    // Array of strings storing offer titles
    public static final String[] titles = new String[] {
    		"Финансовая карта IKEA FAMILY", 
    		"ИКЕА Белая Дача, специальное предложение!", 
    		"Orange, новые подарки!", 
    		"Victorias Secret! Женское белье американской марки!",
    		"Финансовая карта IKEA FAMILY", 
    		"ИКЕА Белая Дача, специальное предложение!", 
    		"Orange, новые подарки!", 
    		"Victorias Secret! Женское белье американской марки!",};
     
    
 // Array of strings storing offer descriptions
    public static final String[] descriptions = new String[] {
            "Карта, позволяющая вам пользоваться всеми преимуществами членства в клубе IKEA FAMILY и делать всевозможные покупки в кредит.",
            "Заходите в Отдел УЦЕНЕННЫЕ ТОВАРЫ магазина ИКЕА Белая Дача. Здесь Вы найдете: - мебель и аксессуары с прошедших выставок и интерьеров магазина",
            "Целый месяц, c 1 ноября 9:00 (МСК) по 1 декабря 9:00 (МСК), в Премиум магазине можно приобрести специальный набор «Предложение ноября»",
            "Совершая покупки в ноябре, получите в подарок новогоднюю секретную карту от Санты, которая позволит, гарантировано выиграть от 100$ до 500$.!",
            "Карта, позволяющая вам пользоваться всеми преимуществами членства в клубе IKEA FAMILY и делать всевозможные покупки в кредит.",
            "Заходите в Отдел УЦЕНЕННЫЕ ТОВАРЫ магазина ИКЕА Белая Дача. Здесь Вы найдете: - мебель и аксессуары с прошедших выставок и интерьеров магазина",
            "Целый месяц, c 1 ноября 9:00 (МСК) по 1 декабря 9:00 (МСК), в Премиум магазине можно приобрести специальный набор «Предложение ноября»",
            "Совершая покупки в ноябре, получите в подарок новогоднюю секретную карту от Санты, которая позволит, гарантировано выиграть от 100$ до 500$.!"}; 
     
    
    
 // Image resource for each offer. Images need 
    // to be under res\drawable folder.
    public static final Integer[] images = {
            R.drawable.image_811,
            R.drawable.image_811,
            R.drawable.image_811,
            R.drawable.image_811,
            R.drawable.image_811,
            R.drawable.image_811,
            R.drawable.image_811,
            R.drawable.image_811};
    
    /**
     * The arrays must hold at least as many entries as titles, or the loop throws an out-of-bounds
     * exception; here each holds eight.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_list_main);
 
        rowItems = new ArrayList<RowItem>();
        // Row i takes element i from each of the three arrays.
        for (int i = 0; i < titles.length; i++) {
        	RowItem item = new RowItem(images[i], titles[i], descriptions[i]);
            rowItems.add(item);
        }
         
        list = (ListView) findViewById(R.id.list);
        // Both the adapter and the click handler use rowItems, which keeps adapter positions and
        // list indices in step.
        CustomBaseAdapter adapter = new CustomBaseAdapter(this, rowItems);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        
        
        // The layout must contain a view with this id, or the listener call below throws a null
        // pointer exception.
        Button button = (Button) findViewById(R.id.search_settingsbtn);
        
        button.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) { // Reacting on Button click.

    			// An explicit intent naming the target class, so no intent filter is involved.
    			Intent activityChangeIntent = new Intent(OfferListActivity.this, CreateNewOfferTypePopUp.class);
     
    			// Change to the new offer type activity
    		    OfferListActivity.this.startActivity(activityChangeIntent);
    			// Apply your own transaction animations
    			OfferListActivity.this.overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);

            }       

        });
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position is zero-based, so the first row (position 0) is shown as "Item 1"; the text
        // after the colon is the row item's string form.
        Toast toast = Toast.makeText(getApplicationContext(), "Item " + (position+1) + ": " + rowItems.get(position), Toast.LENGTH_SHORT);
        // Anchors the toast at the bottom centre with zero offset.
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
        toast.show();
        
        // The intent carries no extras, so the grid screen gets nothing about which row was
        // tapped.
        Intent activityChangeIntent = new Intent(this, FotoGridActivity.class);

			// Start activity
			startActivity(activityChangeIntent);

			// Apply your own transaction animations
			this.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			
    }
}
