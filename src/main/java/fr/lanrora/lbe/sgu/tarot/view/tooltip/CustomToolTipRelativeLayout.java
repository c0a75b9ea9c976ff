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

    /** Remplacement de la bulle affichée, en attente. */
    private Runnable remplacement;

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

    /** Vidée, la zone ne montre pas non plus la bulle en attente. */
    @Override
    public void removeAllViews(){
        removeCallbacks(remplacement);
        super.removeAllViews();
    }

    @Override
    public ToolTipView showToolTipForView(final ToolTip toolTip, final View view){

        final CustomToolTipView toolTipView = new CustomToolTipView(getContext());
        // With a tooltip already shown, the old one stays one second more before it is replaced,
        // so only one tooltip is a child at a time; the caller's (UI) thread does not wait. A
        // newer tooltip takes the place of one still waiting.
        removeCallbacks(remplacement);
        if(getChildCount() != 0){
            remplacement = new Runnable() {
                @Override
                public void run() {
                    // Removes every child, not only tooltips, so this layout must hold nothing else.
                    removeViews();
                    addView(toolTipView);
                    toolTipView.setToolTip(toolTip, view);
                }
            };
            postDelayed(remplacement, 1000);
            return toolTipView;
        }

        addView(toolTipView);
        // The tooltip is attached before it is configured, so it has a parent when it positions
        // itself against the target view.
        toolTipView.setToolTip(toolTip, view);
        return toolTipView;
    }
}
