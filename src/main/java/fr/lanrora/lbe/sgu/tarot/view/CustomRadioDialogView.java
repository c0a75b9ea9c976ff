/*
 * A scrollable box holding one RadioGroup inside a vertical LinearLayout, so choices added through
 * addChoix stay mutually exclusive and scroll when they overflow.
 */
package fr.lanrora.lbe.sgu.tarot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

public class CustomRadioDialogView extends  ScrollView {
	private RadioGroup rGroup;
	
	public CustomRadioDialogView(Context ctx) {
		super(ctx);

		LinearLayout listRadioLayout = new LinearLayout(ctx);
		listRadioLayout.setOrientation(LinearLayout.VERTICAL);

		rGroup = new RadioGroup(ctx);

		listRadioLayout.addView(rGroup);
		// A ScrollView accepts only one direct child, hence the wrapping layout.
		addView(listRadioLayout);
	}

	public void addChoix(RadioButton radio){
		rGroup.addView(radio);
	}
	
}
