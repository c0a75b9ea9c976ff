/*
 * Gives an image grid one ImageView per drawable resource id, with a minimum height scaled from
 * the table height.
 */
package fr.lanrora.lbe.sgu.tarot.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	private Context context;
	public Integer[] listeImage;
	private int hauteurTable;

	public ImageAdapter(Context c, Integer[] images, int hauteurTable) {
		context = c;
		listeImage = images;
		this.hauteurTable = hauteurTable;
	}

	public int getCount() {
		return listeImage.length;
	}

	public Object getItem(int position) {
		return listeImage[position];
	}

	/**
	 * Every item reports id 0, so ids cannot tell items apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on each call and convertView is never reused.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(listeImage[position]);
		// 40% of hauteurTable, rounded down and capped at 116. For example, 250 gives 100, and 400
		// gives 160, which becomes 116.
		int height = ((int) Math.floor((40.0F*hauteurTable)/100.0F));
		if(height > 116){
			height = 116;
		}
		imageView.setMinimumHeight(height);
		imageView.setMaxWidth(85);
		imageView.setMaxHeight(1116);
		return imageView;
	}

}
