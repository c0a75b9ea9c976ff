/*
 * Reads the JSON answer to a request to join a multiplayer game and returns true only when its
 * "result" value is exactly the string "true".
 */
package fr.lanrora.lbe.sgu.tarot.converter;

import fr.lanrora.lbe.sgu.tarot.exception.WebServiceException;
import fr.lanrora.lbe.sgu.tarot.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convertisseur message Json -> Objet java pour l'inscription a une partie
 */
public class RejoindrePartieConverter extends AbstractConverter {

    /**
     * convert()
     * @param content
     * @return boolean
     * @throws WebServiceException
     */
    public static boolean convert(String content) throws WebServiceException  {
        
        String retour = null;
        try {
            JSONObject jsonObject = JSONUtils.getJSONObject(content);
            try {
                // Without a "result" key, or with no parsed object, the server's "erreur" text is
                // raised when present, else a generic "Webservice error"; any other "result" value
                // returns false.
                retour = jsonObject.getString("result");
            } catch(Exception e) {
                if(jsonObject != null && jsonObject.has("erreur")) {
                    throw new WebServiceException("ErreurWS", jsonObject.getString("erreur"));
                }
                
                throw new WebServiceException("ErreurWS", "Webservice error");
            }
        } catch (JSONException json) {
            throw new WebServiceException(json.getClass().getName(), json.getMessage());
        }
        
        return "true".equals(retour);
    }
}
