/*
 * Builds a read-only table of the tricks of one round. onCreateView reads the fragment number, the
 * player list, a first-player index and the trick list from the arguments, then initPlis sorts the
 * tricks, merges the one-card excuse tricks into the tricks flagged for them, and passes every
 * trick that does not hold exactly one card to initNewLigne. initNewLigne sorts that trick's cards
 * and adds a row of player names above a row of card images to tableLayout, showing the taker's
 * name yellow and underlined and the partner's in yellow. Card image height follows the screen
 * height through getHauteurCarte. chargerIntersticiel and displayInterstitial load an interstitial
 * ad and show it as soon as it has loaded.
 */
package fr.lanrora.lbe.sgu.tarot.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.bean.CarteBean;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.bean.PliBean;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.utils.displayImages.BitmapCache;
import fr.lanrora.lbe.sgu.tarot.view.BilanListenerImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment qui affiche le detail des plis d'une manche
 */
public class PlisPartieFragment extends AbstractBilanFragment {

    /** Extra du numéro du fragment */
    public static final String EXTRA_NUM_FRAGMENT = "num";

    /** Extra des cartes */
    public static final String EXTRA_PLIS = "cartes";

    /**
     * Argument key for the Serializable List of JoueurBean read in onCreateView; a list of 3 or 4
     * players hides the unused card slots in every row.
     */
    public static final String EXTRA_JOUEUR = "joueur";
    /**
     * Argument key for an int read in onCreateView and handed on to initPlis.
     */
    public static final String EXTRA_PREMIER_JOUEUR_MANCHE = "premierJoueurManche";
    /**
     * Table that initNewLigne appends rows to; it is set in onCreateView before initPlis runs.
     */
    private TableLayout tableLayout;
    /**
     * Kept so chargerIntersticiel can take its Context, which requires onCreateView to have run
     * first.
     */
    private View rootView;
    private int numFragment;

    /** Hauteur d'ecran de reference pour le calcul de la hauteur des cartes */
    public static final int HAUTEUR_REFERENCE = 720;
    /**
     * Card height in pixels on a screen 720 pixels high; getHauteurCarte scales it to the real
     * screen height, and getLargeurCarte halves it.
     */
    private static final int HAUTEUR_CARTE = 200;
    // Pubs
    private AdView adView;
    /**
     * Null until chargerIntersticiel runs, so displayInterstitial must not be called before it.
     */
    private InterstitialAd interstitial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plis_manche,
                container, false);

        // Must be assigned before initPlis is called, since initNewLigne adds every row to this
        // field.
        tableLayout = ((TableLayout) rootView.findViewById(R.id.plisPartie));

        numFragment = getArguments().getInt(
                EXTRA_NUM_FRAGMENT);
        initFleche(rootView, numFragment, new BilanListenerImpl());

        // The arguments must hold this list under EXTRA_JOUEUR; the unchecked cast relies on the
        // Serializable being a List of JoueurBean.
        List<JoueurBean> listeJoueurs = (List<JoueurBean>) getArguments().getSerializable(EXTRA_JOUEUR);

        int premierJoueurManche = getArguments().getInt(EXTRA_PREMIER_JOUEUR_MANCHE);

        // initPlis sorts this list and adds cards to its tricks in place, so those changes land on
        // the object returned here.
        List<PliBean> listePlisManche = (List<PliBean>) getArguments().getSerializable(EXTRA_PLIS);

        initPlis(inflater, container, listeJoueurs, listePlisManche, premierJoueurManche, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Permet de charger la pub interstitielle.
     */
    public void chargerIntersticiel() {
        // Create the interstitial
        this.interstitial = new InterstitialAd(rootView.getContext());
        this.interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        this.interstitial.loadAd(adRequest);
        // Set the adListener
        this.interstitial.setAdListener(new AdListener() {
            // loadAd is called before the listener is set; once the ad has finished loading,
            // onAdLoaded shows it at once through displayInterstitial.
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    /**
     * Permet d'afficher la pub interstitielle
     */
    public void displayInterstitial() {
        // Skips the show when loading has not finished; interstitial itself must already have been
        // created by chargerIntersticiel.
        if (this.interstitial.isLoaded()) {
            this.interstitial.show();
        }
    }

    /**
     * Affiches les plis de la partie.
     */
    private void initPlis(LayoutInflater inflater,
                          ViewGroup container, List<JoueurBean> listeJoueurs, List<PliBean> listePlisManche, int premierJoueurManche, View rootView) {
        // Sorts in place by PliBean's natural order; both the display order and which trick the
        // loop below keeps when several carry the same flag (the last one) follow this order.
        Collections.sort(listePlisManche);
        PliBean pliExcuse = null;
        PliBean pliRemboursementExcuse = null;
        CarteBean carteRemboursementExcuse = null;
        CarteBean carteExcuse = null;
        // On repere les plis qui ne contiennent qu'une seule carte (excuse)
        for (int i = 0; i < listePlisManche.size(); i++) {
            // For tricks of several cards, the refund flag is checked before the excuse flag, and
            // a later flagged trick replaces an earlier one.
            if (listePlisManche.get(i).getListeCarte().size() != 1) {
                if (listePlisManche.get(i).isRemboursementExcuse()) {
                    pliRemboursementExcuse = listePlisManche.get(i);
                } else if (listePlisManche.get(i).isPoseExcuse()) {
                    pliExcuse = listePlisManche.get(i);
                }
            } else {
                // A lone card counts as the refund card when its trick is on the refund turn,
                // otherwise as the played excuse; with several such tricks, the last one of each
                // kind wins.
                if (listePlisManche.get(i).getNumTour() == ConstantesJeu.NUM_TOUR_REMBOURSEMENT) {
                    // Remboursement excuse
                    carteRemboursementExcuse = listePlisManche.get(i).getListeCarte().get(0);
                } else {
                    // Pose excuse
                    carteExcuse = listePlisManche.get(i).getListeCarte().get(0);
                }
            }
        }
        // On ajoute les carte d'excuse dans le bon pli (si excuse joue)
        if (pliExcuse != null && !pliExcuse.getListeCarte().contains(carteExcuse)) {
            // The card is added only when a flagged trick exists and does not hold it yet (a view
            // created again gets the same lists). If no matching one-card trick was found, null is
            // added here.
            pliExcuse.getListeCarte().add(carteExcuse);
        }
        // Same rule for the refund card: it is added once, and only to the trick flagged for
        // refund.
        if (pliRemboursementExcuse != null && !pliRemboursementExcuse.getListeCarte().contains(carteRemboursementExcuse)) {
            pliRemboursementExcuse.getListeCarte().add(carteRemboursementExcuse);
        }

        // Affichage
        Iterator<PliBean> iter = listePlisManche.iterator();
        PliBean pli;
        while (iter.hasNext()) {
            pli = iter.next();
            // On ne traite pas les plis d'une seule carte
            if (pli.getListeCarte().size() != 1) {
                // One-card tricks are skipped because their card has just been merged into a
                // flagged trick; an empty trick still gets a row, with only its title filled.
                initNewLigne(inflater, container, pli, listeJoueurs, rootView);
            }
        }
    }

    /**
     * Stamps every card with the given value as trick initiator, then sorts the cards in place by
     * CarteBean's natural order. initNewLigne passes the trick's own getIndexJoueur, and the slot
     * each card is drawn in follows this sorted order. The value returned is pli.getIndexJoueur().
     */
    private Integer trierCartesPli(PliBean pli, Integer vainqueurPliPrecedent) {
        for (CarteBean carte : pli.getListeCarte()) {
            carte.setInitiateurPli(vainqueurPliPrecedent);
        }
        Collections.sort(pli.getListeCarte());


        return pli.getIndexJoueur();
    }

    /**
     * Permet d'initialiser une nouvelle ligne dans le tableau des plis d'une manche
     */
    private void initNewLigne(LayoutInflater inflater,
                              ViewGroup container, PliBean pli, List<JoueurBean> listeJoueurs,
                              View rootView) {
        // Must run before the card loop, since slot i below is simply the i-th card of the sorted
        // list.
        trierCartesPli(pli, pli.getIndexJoueur());
        TableRow row = (TableRow) inflater.inflate(R.layout.fragment_revoir_plis_template,
                container, false);

        TableRow rowNomJ = (TableRow) inflater.inflate(R.layout.fragment_revoir_plis_nom_joueur_template,
                container, false);

        // With 3 players, slots 3 and 4 are hidden in both rows; with 4, only slot 4. Any other
        // count shows all five.
        if (listeJoueurs.size() == 3) {
            row.findViewById(R.id.revoirPlisTemplateC3).setVisibility(View.GONE);
            row.findViewById(R.id.revoirPlisTemplateC4).setVisibility(View.GONE);
            rowNomJ.findViewById(R.id.revoirPlisJoueurCarte3).setVisibility(View.GONE);
            rowNomJ.findViewById(R.id.revoirPlisJoueurCarte4).setVisibility(View.GONE);
        }
        if (listeJoueurs.size() == 4) {
            row.findViewById(R.id.revoirPlisTemplateC4).setVisibility(View.GONE);
            rowNomJ.findViewById(R.id.revoirPlisJoueurCarte4).setVisibility(View.GONE);
        }
        // On recupere les joueurs
        int idPreneur = -1;
        int idPartenairePreneur = -1;

        int positionPreneur = -1;
        int positionPartenairePreneur = -1;

        Map<Integer, JoueurBean> mapJoueur = new HashMap<Integer, JoueurBean>();
        // Only one taker id is kept. The else-if keeps the taker out of the partner check, and
        // with several partners the last one wins. If none is found, the id stays -1.
        for (JoueurBean jb : listeJoueurs) {
            if (jb.isPreneur()) {
                idPreneur = jb.getIdJoueur();
            } else if (jb.isEquipePreneur()) {
                idPartenairePreneur = jb.getIdJoueur();
            }
            mapJoueur.put(jb.getIdJoueur(), jb);
        }
        // Initialisation du tableau de carte
        CarteBean carte;
        String nomCarte;
        Bitmap b;
        int i = 0;
        Iterator<CarteBean> iterCarte = pli.getListeCarte().iterator();
        while (iterCarte.hasNext()) {
            carte = iterCarte.next();

            // Positions are indexes in the sorted card list, so they match the slot the card is
            // drawn in.
            if (carte.getNumJoueur() == idPreneur) {
                positionPreneur = i;
            }
            if (carte.getNumJoueur() == idPartenairePreneur) {
                positionPartenairePreneur = i;
            }

            // Recuperation de la carte
            nomCarte = "_" + carte.getValeur() + carte.getCouleur().getCouleurImage();
            // getIdentifier returns 0 when no drawable carries the built name; the bitmap is then
            // fetched from BitmapCache, keyed by that id as a string.
            int idResource = rootView.getContext().getResources().getIdentifier(nomCarte, "drawable",
                    rootView.getContext().getPackageName());
            b = BitmapCache.getInstance().getBitmap(String.valueOf(idResource));

            // Recuperation du nom du joueur qui la pose
            String text = mapJoueur.get(carte.getNumJoueur()).getNom();

            // Every card's player id must be a key of mapJoueur, otherwise get returns null before
            // getNom is called. Each slot gets an image, a name and a height; a sixth card or any
            // later one falls to default and is not shown.
            switch (i) {
                case 0: {
                    ((ImageView) row.findViewById(R.id.revoirPlisTemplateC0)).setImageBitmap(b);
                    ((TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte0)).setText(text);
                    row.findViewById(R.id.revoirPlisTemplateC0).getLayoutParams().height = getHauteurCarte();
                    break;
                }
                case 1: {
                    ((ImageView) row.findViewById(R.id.revoirPlisTemplateC1)).setImageBitmap(b);
                    ((TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte1)).setText(text);
                    row.findViewById(R.id.revoirPlisTemplateC1).getLayoutParams().height = getHauteurCarte();
                    break;
                }
                case 2: {
                    ((ImageView) row.findViewById(R.id.revoirPlisTemplateC2)).setImageBitmap(b);
                    ((TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte2)).setText(text);
                    row.findViewById(R.id.revoirPlisTemplateC2).getLayoutParams().height = getHauteurCarte();
                    break;
                }
                case 3: {
                    ((ImageView) row.findViewById(R.id.revoirPlisTemplateC3)).setImageBitmap(b);
                    ((TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte3)).setText(text);
                    row.findViewById(R.id.revoirPlisTemplateC3).getLayoutParams().height = getHauteurCarte();
                    break;
                }
                case 4: {
                    ((ImageView) row.findViewById(R.id.revoirPlisTemplateC4)).setImageBitmap(b);
                    ((TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte4)).setText(text);
                    row.findViewById(R.id.revoirPlisTemplateC4).getLayoutParams().height = getHauteurCarte();
                    break;
                }
                default:
                    // Pas possible
                    break;
            }
            // Runs on every card. While a position is still -1 the call does nothing; once it is
            // set, later passes recolor the same cell, and the taker's name is underlined again
            // each time.
            colorerJoueur(positionPreneur, rowNomJ, Color.YELLOW, true);
            colorerJoueur(positionPartenairePreneur, rowNomJ, Color.YELLOW, false);

            i++;
            // Same value on every pass, so the image row is never shorter than one card.
            row.setMinimumHeight(getHauteurCarte());
        }

        ((TextView) rowNomJ.findViewById(R.id.revoirPlisTitre)).setText(getString(R.string.revoir_plis_titreLigne) + (pli.getNumTour() + 1));
        // The title shows the zero-based turn plus one, so turn 0 reads as 1; the names row is
        // added above the card row.
        tableLayout.addView(rowNomJ);
        tableLayout.addView(row);
    }

    /**
     * Permet de coloerer le joueur.
     */
    public void colorerJoueur(int posJoueur, TableRow rowNomJ, int couleur, boolean souligne) {
        // Maps positions 0 to 4 to the name cells; any other value, such as -1 for a player whose
        // card was not found, leaves tv null and changes nothing.
        TextView tv = null;
        switch (posJoueur) {
            case 0:
                tv = (TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte0);
                break;
            case 1:
                tv = (TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte1);
                break;
            case 2:
                tv = (TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte2);
                break;
            case 3:
                tv = (TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte3);
                break;
            case 4:
                tv = (TextView) rowNomJ.findViewById(R.id.revoirPlisJoueurCarte4);
                break;
            default: break;
        }

        if (tv != null) {
            tv.setTextColor(couleur);
            if (souligne) {
                SpannableString content = new SpannableString(tv.getText());
                // The underline covers the whole text, from 0 to its length.
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                tv.setText(content);
            }
        }
    }

    /**
     * Permet de recuperer la hauteur en pixel des cartes.
     */
    public int getHauteurCarte() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Point ecran = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(ecran);

        // Integer division truncates before Math.floor sees the value: a screen 1280 pixels high
        // gives 1280 * 200 / 720 = 355.
        return (int) Math.floor(ecran.y * HAUTEUR_CARTE / HAUTEUR_REFERENCE);
    }

    /**
     * Permet de recuperer la largeur en pixel des cartes.
     */
    public int getLargeurCarte() {
        // Fixed at 100, half the reference height, and not scaled to the screen as getHauteurCarte
        // is.
        return HAUTEUR_CARTE / 2;
    }

}
