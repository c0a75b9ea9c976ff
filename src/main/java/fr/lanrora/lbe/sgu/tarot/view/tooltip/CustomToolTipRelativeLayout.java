package fr.lanrora.lbe.sgu.tarot.view.tooltip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

/**
 * Layout that keeps at most one tooltip, built as a CustomToolTipView.
 */
public class CustomToolTipRelativeLayout extends ToolTipRelativeLayout {

    public CustomToolTipRelativeLayout(Context context) {
        super(context);
    }

    public CustomToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolTipRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void removeViews(){
        removeAllViews();
    }

    @Override
    public ToolTipView showToolTipForView(ToolTip toolTip, View view){

        // With a tooltip already shown, the caller's thread pauses one second before the old one
        // is removed, so only one tooltip is a child at a time.
        if(getChildCount() != 0){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Removes every child, not only tooltips, so this layout must hold nothing else.
            removeViews();
        }

        CustomToolTipView toolTipView = new CustomToolTipView(getContext());
        addView(toolTipView);
        // The tooltip is attached before it is configured, so it has a parent when it positions
        // itself against the target view.
        toolTipView.setToolTip(toolTip, view);
        return toolTipView;
    }
}
