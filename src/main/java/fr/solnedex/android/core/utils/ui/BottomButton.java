/*
 * Compound button that inflates one of two layouts into itself, chosen by a styled boolean, then
 * fills its text and image from styled attributes. The setters later replace either part. Both
 * layouts must provide views with the button_text and button_image ids, because the constructor
 * and every setter use the references found there.
 */
package fr.solnedex.android.core.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.StyleableIds;
import fr.solnedex.android.core.ViewIds;

public class BottomButton extends RelativeLayout
{
	private TextView	text;
	private ImageView image;

	public BottomButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The TypedArray holds attribute values from the XML tag and the theme. It is recycled in
		// the finally block, so it is released even when inflating or a cast throws.
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.BottomButton, 0, 0);
		try {
			boolean big = arr.getBoolean(StyleableIds.BottomButton_big, false);
			if (big)
				LayoutInflater.from(context).inflate(LayoutIds.layout_button_bottom_big, this, true);
			else LayoutInflater.from(context).inflate(LayoutIds.layout_button_bottom, this, true);

			text = (TextView) findViewById(ViewIds.button_text);
			image = (ImageView) findViewById(ViewIds.button_image);

			text.setText(arr.getString(StyleableIds.BottomButton_text));
			image.setImageDrawable(arr.getDrawable(StyleableIds.BottomButton_src));

		} finally {
			arr.recycle();
		}
	}

	public void	setText(String text)
	{
		this.text.setText(text);
	}
	public void	setText(int text)
	{
		this.text.setText(text);
	}
	public void	setImageDrawable(int drawable)
	{
		// Takes a drawable resource id and resolves it against this view's context before setting
		// it.
		this.image.setImageDrawable(ContextCompat.getDrawable(getContext(), drawable));
	}
	public void	setImageDrawable(Drawable drawable)
	{
		this.image.setImageDrawable(drawable);
	}
}
