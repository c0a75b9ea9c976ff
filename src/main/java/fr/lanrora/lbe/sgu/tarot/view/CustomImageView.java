package fr.lanrora.lbe.sgu.tarot.view;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.utils.displayImages.BitmapCache;

/**
 * Card view whose raised state is carried by a 15 px bottom margin.
 */
@SuppressWarnings("deprecation")
public class CustomImageView extends ImageView {
	private boolean isLever;
	private final Carte carte;
	private int maxWidth;
	private int maxHeight;


	/**
	 * Initialise une imageview qui représente une carte visuellement
	 * @param carte Carte associée 
	 * @param view Vue de la table de jeu
	 */
	public CustomImageView(Carte carte, AbstractTableJeuActivity view) {
		super(view.getApplicationContext());
		this.carte = carte;
		maxWidth = view.getLongueurCarte();
		maxHeight = view.getHauteurCarte();
		// An image id of -1 gets no bitmap, so the view stays empty.
		if(carte.getImage() != -1){			
			setImageBitmap(BitmapCache.getInstance().getBitmap(String.valueOf(carte.getImage())));
		}
		
		// The size limits depend on setAdjustViewBounds(true) below to keep the bitmap's aspect
		// ratio.
		setMaxHeight(view.getHauteurCarte());
		setMaxWidth(view.getLongueurCarte());

		setAdjustViewBounds(true);
		setPadding(1, 1, 1, 1);

		// MarginLayoutParams are required because every other method casts getLayoutParams() to
		// this type.
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 5, 0);
		setLayoutParams(layoutParams);
	}

	/**
	 * Lève la carte dans la main si elle est jouable, sinon la remet en place
	 */
	public void leverCarte() {
		// Only playable cards get raised; any other card is lowered, whatever its earlier state.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		if(carte.isJouable()){
			setPadding(1,1,1,1);
			isLever = true;
			layoutParams.bottomMargin = 15;
		}else{
			setPadding(1,1,1,1);
			isLever = false;
			layoutParams.bottomMargin = 0;
		}
		setLayoutParams(layoutParams);

	}

	/**
	 * Déplace l'image vers la gauche, plus ou moins selon la largeur de l'écran
	 * @param view Vue de la table de jeu
	 */
	public void decaler(AbstractTableJeuActivity view){
		Point ecran = new Point();
		view.getWindowManager().getDefaultDisplay().getSize(ecran);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// Cards overlap more when the screen is narrower than 15 card widths minus 600 px. For
		// example, with 100 px cards the threshold is 900 px.
		if(ecran.x > maxWidth * 15 - 600){
			layoutParams.leftMargin = -25;
		}else{
			layoutParams.leftMargin = -40;
		}
		setLayoutParams(layoutParams);
	}

	/**
	 * Supprime le décalage effectué sur l'image
	 */
	public void suppressionDecalage(){
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		setLayoutParams(layoutParams);
	}

	public void suppressionMargeBottom(){
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		layoutParams.bottomMargin = 0;
		isLever = false;
		setLayoutParams(layoutParams);
	}

	/**
	 * @return Renvoie la carte correspondante à la vue
	 */
	public Carte getCarte() {
		return carte;
	}

	/**
	 * Change la position de la carte dans la main en fonction de son état (Levee ou non)
	 */
	public void changerPositionCarte(){
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// The card counts as raised when bottomMargin is 15. Padding is always reset to 1, so the
		// padding test never blocks the toggle.
		if(getPaddingTop() != 15 && layoutParams.bottomMargin != 15){
			setPadding(1,1,1,1);
			layoutParams.bottomMargin = 15;
			isLever = true;
		}else{						
			setPadding(1,1,1,1);
			layoutParams.bottomMargin = 0;
			isLever = false;
		}
		setLayoutParams(layoutParams);
	}
	
	/**
	 * @return La carte sélectionnée est levée ou non
	 */
	public boolean isLever() {
		return isLever;
	}
}
