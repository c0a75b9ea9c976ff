package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import fr.lanrora.lbe.sgu.tarot.R;

/**
 * Popup permettant d'afficher d'afficher un dialog especifiant que les stats
 * seront R.A.Z. lors d'un changement de nom.
 * 
 */
public class RazStatsDialog extends Dialog
{

    /**
     * ctor.
     * 
     * @param ctx
     *            le Context.
     */
    public RazStatsDialog(Context ctx)
    {
        super(ctx);
    }
    
    /**
     * ctor.
     * 
     * @param ctx
     *            le Context.
     * @param lst
     *            le ReadyLister.
     */
    public RazStatsDialog(Context ctx, final ReadyListener lst)
    {
        this(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialograzstats);

        // OK
        findViewById(R.id.razStatsOK).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // OK confirms the stats reset; the listener does the actual reset.
                lst.reinitialiser();
                dismiss();
            }
        });
        
        // KO
        findViewById(R.id.razStatsKO).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Refusal is reported through annuler so the caller can undo or keep the pending
                // change.
                lst.annuler();
                dismiss();
            }
        });
    }

    /**
     * Interface d'écoute du Dialog.
     * 
     */
    public interface ReadyListener
    {
        void reinitialiser();
        void annuler();
    }
}
