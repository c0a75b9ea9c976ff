/*
 * Shows a popup for an announcement made by a computer player, with a title and that player's
 * trumps flagged as poignée shown as card images over up to three rows. The constructor reads the
 * player's trumps through the controller's game and builds one CustomImageView per flagged card.
 * It also wires the OK button so that ReadyListener.valider receives the announcement passed in,
 * and then the dialog closes.
 */
package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.view.CustomImageView;

/**
 * Popup permettant d'afficher une annonce de l'IA.
 *
 */
public class AnnonceIADialog extends Dialog
{

    /**
     * ctor.
     * 
     * @param ctx
     *            le Context.
     */
    public AnnonceIADialog(Context ctx)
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
     * @param annonce
     *            l'annonce IA.
     * @param titre
     *            le titre du popup d'annonce.
     * @param controller the Controller
     * @param idJoueur the idJoueur
     */
    public AnnonceIADialog(Context ctx, final ReadyListener lst, final EnumAnnonce annonce, final String titre,
        TableJeuController controller, int idJoueur)
    {
        this(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.annoncepoignee);
        // With cancel off, the back key and outside touches do not close the popup, so it ends
        // through OK and the listener always receives the announcement.
        setCancelable(false);
        TextView titreTexte = (TextView) findViewById(R.id.annonceIATitle);
        titreTexte.setText(titre);

        // OK
        findViewById(R.id.annonceIAOK).setOnClickListener(new android.view.View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                lst.valider(annonce);
                dismiss();
            }
        });
        
        LinearLayout layoutLigne1 = (LinearLayout) findViewById(R.id.layoutAnnonceLigne1);
        LinearLayout layoutLigne2 = (LinearLayout) findViewById(R.id.layoutAnnonceLigne2);
        LinearLayout layoutLigne3 = (LinearLayout) findViewById(R.id.layoutAnnonceLigne3);

        
        // compteur is the index of the next flagged card: indices 0 to 5 go to row 1, 6 to 10 to
        // row 2, and 11 and up to row 3. For example, 13 flagged trumps give rows of 6, 5 and 2
        // cards.
        int compteur = 0;
        for (Carte atout : controller.getPartie().getJoueurById(idJoueur).getAtout())
        {
            // Trumps not flagged as poignée are skipped and do not advance compteur.
            if(atout.isPoignee())
            {
                CustomImageView imgView = new CustomImageView(atout,controller.getView());
                if(compteur > 10)
                {
                    layoutLigne3.addView(imgView);
                }
                else if(compteur > 5)
                {
                    layoutLigne2.addView(imgView);
                }
                else
                {
                    layoutLigne1.addView(imgView);
                }
                
                compteur ++;        
            }            
        }
        // Row 3 only gets a card once index 11 is used, so with 11 or fewer flagged cards it is
        // removed from the layout.
        if(compteur <= 10)
        {
            layoutLigne3.setVisibility(View.GONE);
        }
    }

    /**
     * Interface d'écoute du Dialog.
     * 
     */
    public interface ReadyListener
    {
        void valider(EnumAnnonce annonce);
    }
}
