package fr.lanrora.lbe.sgu.tarot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.async.AsyncTableJeu;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.controller.TableJeuController;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.view.adapter.ArrayAdapter;
import fr.lanrora.lbe.sgu.tarot.view.adapter.ImageAdapter;

public class GridForChoixView extends GridView {
	private TableJeuController controller;

	public GridForChoixView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridForChoixView(Context context) {
		super(context);
	}

	/**
	 * Initialise les propriétés de la GridView
	 * @param controller Controller de la table de jeu
	 */
	public void init(TableJeuController controller){
		this.controller = controller;
		this.setBackgroundResource(R.drawable.cornergrid);
		setHorizontalSpacing(10);
		setVerticalSpacing(10);
	}

	/**
	 * Crée une gridview pour les choix lors des encheres
	 * @param libelles Tablea des encheres possibles
	 * @param nbColonnes Nombre de colonnes à afficher dans la gridview
	 * @param indexMaxEnchere Indice de l'enchere maximale
	 * @param tailleTable Taille de la table de jeu
	 * @param ctx Context
	 */
	public void initEnchere(String[] libelles, int nbColonnes, final int indexMaxEnchere, final int tailleTable, Context ctx){
		this.setNumColumns(nbColonnes);
		ArrayAdapter adapter = new ArrayAdapter(ctx, R.layout.textforgrid, libelles, indexMaxEnchere, tailleTable);

		this.setAdapter(adapter);
		this.setOnItemClickListener( new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Only bids above the current highest one, or position 0, are accepted. Other
				// clicks are ignored and the grid stays visible.
				if(position > indexMaxEnchere || position == 0){
					controller.getView().cacherGridView();
					controller.getView().getExplication().setText("");						
					AsyncTableJeu async = new AsyncTableJeu(controller.getPartie(), 3);
					// The position doubles as the ordinal in EnumEnchere, so libelles must list
					// the bids in enum order.
					async.execute(EnumEnchere.values()[position]);							
					GridForChoixView.this.setVisibility(GONE);
				}		
			}
		});
	}

	/**
	 * Initialise la gridview des couleurs pour le choix du roi utilisé pour annoncer un appel
	 * @param images Liste des identifiant de l'image des couleurs à afficher
	 * @param nbColonnes Nombre de colonnes à afficher dans la gridview
	 * @param hauteur Hauteur de la gridview
	 * @param ctx Context activity
	 * @param radioGroup RadioGroup pour récupérer la valeur de la carte choisie pour appeler dans l'enchere
	 */
	public void initChoisirRoi(final Integer[] images, int nbColonnes, int hauteur, Context ctx, final RadioGroup radioGroup){
		this.setHorizontalSpacing(20);
		this.setVerticalSpacing(0);
		this.setNumColumns(nbColonnes);

		ImageAdapter adapter = new ImageAdapter(ctx,images,  hauteur);

		this.setAdapter(adapter);
		this.setOnItemClickListener( new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				controller.getView().cacherGridView();
				controller.getView().getExplication().setText("");

				AsyncTableJeu async = new AsyncTableJeu(controller.getPartie(), 4);

				// The default of 14 applies when the checked button is none of queen, knight or
				// jack.
				int valeur = ConstantesJeu.VALEUR_ROI;
				//On recherche dans le group quel bouton radio est sélectionné
				RadioButton rb = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
				switch(rb.getId()){
					case R.id.tablejeu_choixdame:
						valeur = ConstantesJeu.VALEUR_DAME;
						break;
					case R.id.tablejeu_choixcavalier:
						valeur = ConstantesJeu.VALEUR_CAVALIER;
						break;
					case R.id.tablejeu_choixvalet:
						valeur = ConstantesJeu.VALEUR_VALET;
						break;                
				}
				// The image resource id itself is turned into the colour.
				Integer idImgSelect = images[position];
				async.execute(EnumCouleur.fromIntCouleur(idImgSelect), valeur);							
				GridForChoixView.this.setVisibility(GONE);
			}
		});
	}
}
