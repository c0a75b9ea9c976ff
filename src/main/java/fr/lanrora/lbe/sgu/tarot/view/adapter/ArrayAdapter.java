/*
 * Text adapter for the bid grid that marks each cell activated or not and sets its width to 45% of
 * the grid.
 */
package fr.lanrora.lbe.sgu.tarot.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ArrayAdapter extends android.widget.ArrayAdapter<Object> {
	int indexMaxEnchere;
	int tailleTable;
	String[] object;

	public ArrayAdapter(Context context, int textViewResourceId,
			Object[] objects, int maxEnchere, int tailleTable) {
		super(context, textViewResourceId, objects);
		indexMaxEnchere = maxEnchere;
		this.tailleTable = tailleTable;
		// Callers must pass an actual String[]; any other Object[] throws ClassCastException here.
		object = (String[]) objects;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Positions 1 to indexMaxEnchere are deactivated, while 0 and anything above stay
		// activated. For example, 2 deactivates positions 1 and 2.
		if(indexMaxEnchere >= position && position != 0){
			v.setActivated(false);
		}else{
			v.setActivated(true);
		}
		// A 600 px grid gives cells 270 px wide.
		v.getLayoutParams().width=Math.round((45.0F*(parent.getWidth()))/100.0F);
		return v;
	}
}
