/*
 * Looks up the image-row views of an item_fehrest row: the container layout, the title text and
 * the image. FehrestAdapter shows or hides the container and fills in the other two.
 */
package ir.telbelio.porsemanenamaz.database;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.R;

public class ProductHolder {

	final FehrestAdapter adapter;
	LinearLayout layout;
	TextView text;
	ImageView image;

	public ProductHolder(FehrestAdapter adapter, View view) {

		this.adapter = adapter;
		layout = (LinearLayout) view.findViewById(R.id.item_text_product_layout);
		text = (TextView) view.findViewById(R.id.item_text_product);
		image = (ImageView) view.findViewById(R.id.item_image_list);

	}

}
