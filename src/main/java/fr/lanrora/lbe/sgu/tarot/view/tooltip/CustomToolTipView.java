package fr.lanrora.lbe.sgu.tarot.view.tooltip;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.nhaarman.supertooltips.ToolTipView;

import fr.lanrora.lbe.sgu.tarot.R;

public class CustomToolTipView extends ToolTipView {

    public CustomToolTipView(Context context) {
        super(context);
        // The content TextView comes from the library's inflated layout, so it exists once super()
        // has returned.
        TextView tv = (TextView) findViewById(R.id.tooltip_contenttv);
        tv.setTextAppearance(context, android.R.style.TextAppearance_Large);
        // Set after the text appearance, so this size and the later colour and bold override the
        // appearance's values.
        tv.setTextSize(getResources().getDimension(R.dimen.tablejeu_tooltip_text));
        tv.setTextColor(getResources().getColor(android.R.color.white));
        tv.setTypeface(null, Typeface.BOLD);
    }

    /**
     * A tooltip cleared from the table before its first frame has no parent left to be placed
     * against: it is not placed.
     */
    @Override
    public boolean onPreDraw() {
        return getParent() == null || super.onPreDraw();
    }

}
