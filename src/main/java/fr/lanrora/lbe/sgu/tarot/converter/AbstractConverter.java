/*
 * Turns the web service's JSON list of multiplayer games into PartieBean objects, one bean per
 * array element, built by convertJsonToPartie.
 */
package fr.lanrora.lbe.sgu.tarot.converter;

import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.exception.WebServiceException;
import fr.lanrora.lbe.sgu.tarot.jeu.multi.EnumPhase;
import fr.lanrora.lbe.sgu.tarot.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe de base des conversions des reponses webservice
 */
public class AbstractConverter {

    /**
     * A JSON array gives one bean per element, in order, and an empty array gives an empty list.
     * Otherwise the feed is read as an object: an "aucune.partie" key returns the empty list, and
     * without it the "erreur" text is raised. Every exception, that one included, leaves wrapped
     * in a new WebServiceException.
     */
    public static ArrayList<PartieBean> convertListPartie(String readJSONFeed) throws WebServiceException {
        try {
            ArrayList<PartieBean> listParties = new ArrayList<PartieBean>();
            JSONArray array = JSONUtils.getJSONArray(readJSONFeed);
            
            if(array != null) {
                for(int i = 0 ; i < array.length() ; i++) {
                    PartieBean partieServeur = convertJsonToPartie((JSONObject)array.get(i));
                    listParties.add(partieServeur);
                }
            } else {
                JSONObject json = JSONUtils.getJSONObject(readJSONFeed);
                // optString with a null fallback returns null only when the key is absent.
                if(json.optString("aucune.partie", null) == null) {
                    throw new WebServiceException ("WSError", json.getString("erreur"));    
                }
            }
            return listParties;
        } catch(Exception e) {
            throw new WebServiceException (e.getMessage(), e);
        }
    }
    
    /**
     * Convertit un objet Json en partie multijoueur
     * @param jsonObject
     * @return la partie
     * @throws JSONException
     */
    private static PartieBean convertJsonToPartie(JSONObject jsonObject) throws JSONException {
        PartieBean p = new PartieBean();
        // Local id 0 and multi set to true; the JSON "id" becomes the server id and "phase" is
        // mapped through EnumPhase.fromId. A missing key makes getInt or getString throw
        // JSONException.
        p.setId(0);
        p.setIdServeur(jsonObject.getInt("id"));
        p.setNomPartie(jsonObject.getString("nom"));
        p.setMotDePasse(jsonObject.getString("motdepasse"));
        p.setNbInscrits(jsonObject.getInt("nbJoueursInscrits"));
        p.setNbJoueurs(jsonObject.getInt("nbjoueurs"));
        p.setMulti(true);
        p.setPhase(EnumPhase.fromId(jsonObject.getInt("phase")));
        p.setIdProchainJoueur(jsonObject.getInt("prochainJoueur"));
        return p;
    }
}
