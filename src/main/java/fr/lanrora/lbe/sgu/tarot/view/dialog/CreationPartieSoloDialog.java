/*
 * Lets the player set up a solo game: a spinner chooses the game type, an EditText holds a number
 * for that type, and radio buttons choose 3, 4 or 5 players. The constructor fills the spinner,
 * checks 3 players, wires the buttons, then adjusts the popup width and title margins through
 * AbstractTableJeuActivity.getSize. Créer parses the inputs and calls ReadyListener.creerPartie
 * without closing the dialog; Annuler closes it without calling the listener.
 */
package fr.lanrora.lbe.sgu.tarot.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumTypePartie;
import fr.lanrora.lbe.sgu.tarot.utils.Log;

/**
 * Popup permettant la creation d'une partie solo.
 * 
 */
public class CreationPartieSoloDialog extends Dialog
{
    private ReadyListener readyListener;

    /**
     * Kept as a field so the Créer handler can read the selected game type at click time.
     */
    private Spinner listeTypePartie;

    /**
     * ctor
     * 
     * @param context
     * @param readyListener
     */
    public CreationPartieSoloDialog(Context context, final ReadyListener readyListener)
    {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.creationpartie);
        this.readyListener = readyListener;
        
        setupTypeVictoire(context); 
        
        RadioButton nb3joueur = (RadioButton) findViewById(R.id.radio3Joueurs);
        // 3 players is the default, matching the value the Créer handler keeps when neither the 4
        // nor the 5 player button is checked.
        nb3joueur.setChecked(true);
        
        setupButton(context);                 
        
        setupTaillePopUp(context);   
        
        setupTailleTitre(context);

        // Keeps the soft keyboard hidden when the dialog opens, even though it holds an EditText.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
    
    /**
     * Replaces the bottom margins of both section titles with the value getSize returns for them,
     * changing the LayoutParams in place.
     */
    private void setupTailleTitre(Context ctx)
    {
        TextView tvTypePartie = (TextView) findViewById(R.id.typePartieTitle);
        LinearLayout.LayoutParams paramsTypePartie = (LinearLayout.LayoutParams)tvTypePartie.getLayoutParams();
        paramsTypePartie.bottomMargin = AbstractTableJeuActivity.getSize(paramsTypePartie.bottomMargin, ctx);
        
        TextView tvNbJoueur = (TextView) findViewById(R.id.nbJoueursTitle);
        LinearLayout.LayoutParams paramsNbJoueurs = (LinearLayout.LayoutParams)tvNbJoueur.getLayoutParams();
        paramsNbJoueurs.bottomMargin = AbstractTableJeuActivity.getSize(paramsNbJoueurs.bottomMargin, ctx);
        
    }
    
    /**
     * Sets the scroll view's width to the larger of its layout width and getSize's result for it,
     * so scaling can widen the popup but never narrow it. For example, a width of 300 becomes 450
     * if getSize returns 450, but stays 300 if it returns 200.
     */
    private void setupTaillePopUp(Context ctx)
    {
        ScrollView sv = (ScrollView) findViewById(R.id.creationPartieScroll);
        ViewGroup.LayoutParams params = sv.getLayoutParams();
        int reference = params.width;
        params.width = AbstractTableJeuActivity.getSize(params.width, ctx);
        // la largeur ne descend jamais sous la largeur d'origine
       if(params.width >= reference) 
        {
           reference = params.width;
        }
        params.width = reference;
    }

    /**
     * Setup du choix du type de victoire.
     * 
     * @param ctx
     */
    private void setupTypeVictoire(Context ctx)
    {
        listeTypePartie = (Spinner) findViewById(R.id.typePartieChoix);
        listeTypePartie.requestFocus();

        ArrayAdapter<EnumTypePartie> adapter = new ArrayAdapter<EnumTypePartie>(ctx, android.R.layout.simple_spinner_item, EnumTypePartie.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        listeTypePartie.setAdapter(adapter); 
        // MANCHES is selected first. The adapter holds EnumTypePartie.values() in order, so its
        // positions match the values() indices used by the listener below.
        int spinnerPosition = adapter.getPosition(EnumTypePartie.MANCHES);
        listeTypePartie.setSelection(spinnerPosition);
        
        listeTypePartie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            // Each selection, including the one reported for the initial MANCHES position,
            // overwrites the number field with that type's getValue, discarding what the player
            // typed.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                ((EditText) findViewById(R.id.typePartieNb)).setText(EnumTypePartie.values()[i].getValue());
                
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
            }
        });
    }

    /**
     * Setup des boutons "Creer" et "Annuler".
     */
    private void setupButton(Context ctx)
    {
        Button creer = (Button) findViewById(R.id.creerPartieOK);
        creer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // An empty or non-numeric field throws NumberFormatException here, which skips
                    // the listener call and leaves the dialog open.
                    int nbTypePartie = Integer.parseInt(((EditText) findViewById(R.id.typePartieNb)).getText().toString());
                    int nbJoueurs = 3;
                    
                    if(((RadioButton) findViewById(R.id.radio4Joueurs)).isChecked())
                    {
                        nbJoueurs = 4;
                    } 
                    else if(((RadioButton) findViewById(R.id.radio5Joueurs)).isChecked())
                    {
                        nbJoueurs = 5;
                    }

                    // The dialog is not dismissed here, so closing it after a successful creation
                    // is up to the listener or caller.
                    readyListener.creerPartie((EnumTypePartie)listeTypePartie.getSelectedItem(), nbTypePartie, nbJoueurs);
                }
                catch(NumberFormatException e)
                {
                    Log.e("Tarot-CreationPartie", "Apprends à ecrire un chiffre :)");
                }
            }
        });
        
        Button annuler = (Button) findViewById(R.id.creerPartieKO);
        annuler.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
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
        void creerPartie(EnumTypePartie typePartie, int nbTypePartie, int nbJoueurs);
    }
}
