/*
 * Turns emoticon codes in text into ImageSpans. On first use, a map from code to drawable is built
 * once from R.array.image_emo, each entry named through ChatAttachActivity.getEmo, then ordered
 * longest code first. getSmiledText walks that map over the text and spans each occurrence not
 * already covered by an image.
 */
package com.dorrotro.android.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.draderel.bgv.R;
import com.draderel.bgv.day.ui.ChatAttachActivity;

/**
 * Shows the emoticons' text codes as their pictures: the pictures are R.array.image_emo, their
 * codes those that ChatAttachActivity.getEmo gives them.
 */
public class Emoticons {

	/** Code to drawable, longest codes first so that ":-)" wins over ":)". */
	private static Map<String, Integer> smileys;

	public static Spannable newSpannable(CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}

	/**
	 * Puts each emoticon's picture over its code in the text; returns whether it found any.
	 */
	public static boolean getSmiledText(Context context, Spannable spannable) {
		boolean found = false;
		String text = spannable.toString();
		for (Map.Entry<String, Integer> smiley : smileys(context).entrySet())
			for (int start = text.indexOf(smiley.getKey()); start >= 0; start = text.indexOf(smiley.getKey(), start + 1)) {
				int end = start + smiley.getKey().length();
				// getSpans returns image spans overlapping the range, so a code inside one already
				// spanned is skipped. For example, once ">:(" is spanned, the ":(" within it is
				// left alone.
				if (spannable.getSpans(start, end, ImageSpan.class).length > 0)
					continue;
				spannable.setSpan(new ImageSpan(context, smiley.getValue()), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				found = true;
			}
		return found;
	}

	/**
	 * The lock makes the first concurrent callers build the map once. Every later call returns the
	 * same cached map.
	 */
	private static synchronized Map<String, Integer> smileys(Context context) {
		if (smileys == null) {
			ChatAttachActivity attach = new ChatAttachActivity();
			TypedArray images = context.getResources().obtainTypedArray(R.array.image_emo);
			List<String> codes = new ArrayList<String>();
			final Map<String, Integer> drawables = new LinkedHashMap<String, Integer>();
			for (int i = 0; i < images.length(); i++) {
				int drawable = images.getResourceId(i, 0);
				String code = attach.getEmo(context.getResources().getResourceEntryName(drawable));
				// Drawables with no code are dropped, and for a repeated code the first drawable
				// in the array wins.
				if (code != null && !drawables.containsKey(code)) {
					codes.add(code);
					drawables.put(code, drawable);
				}
			}
			// Recycle releases the TypedArray once its resource ids are copied.
			images.recycle();
			// Collections.sort is stable, so codes of equal length keep their array order.
			Collections.sort(codes, new Comparator<String>() {
				public int compare(String a, String b) {
					return b.length() - a.length();
				}
			});
			// Only the completed map is assigned to the field, so a later caller never sees a
			// half-built one.
			smileys = new LinkedHashMap<String, Integer>();
			for (String code : codes)
				smileys.put(code, drawables.get(code));
		}
		return smileys;
	}

}
