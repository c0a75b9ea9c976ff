package fr.lanrora.lbe.sgu.tarot.utils;

import fr.lanrora.lbe.sgu.tarot.exception.JSONParsingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {

    public static final String TAG = "Tarot-JsonUtils";

    /**
     * Constructeur privé de la classe
     */
    private JSONUtils(){

    }

    /**
     * Retourne un objet JSON Array à partir d'une string d'entrée.
     *
     * @param newJson a la chaine JSON
     * @return un objet JSONArray, null si la chaine est invalide
     */
    public static JSONArray getJSONArray(String newJson) {
        // Unlike getJSONObject, a parse error here is swallowed without logging. Callers must
        // handle a null return.
        JSONArray array = null;
        try {
            array = new JSONArray(newJson);
        } catch (JSONException ignore) {
        }
        return array;
    }

    /**
     * Retourne un objet JSON Object à partir d'une string d'entrée.
     *
     * @param newJson a la chaine json.
     * @return un objet JSONObject, null si la chaine est invalide
     */
    public static JSONObject getJSONObject(String newJson) {
        // On invalid input the error is logged and null is returned instead of thrown.
        JSONObject object;
        try {
            object = new JSONObject(newJson);
        } catch (JSONException e) {
            android.util.Log.e(TAG, "JSONException:" + e.getMessage(), e);
            object = null;
        }
        return object;
    }

    /**
     * Retourne la valeur de la propriété de l'objet json.
     *
     * @param name le nom de la propriété
     * @param json l'objet json
     * @return la valeur de la propriété
     * @throws JSONParsingException si la propriété est absente ou invalide
     */
    public static String getStringByName(JSONObject json, String name) throws JSONParsingException {
        // The getXxxByName helpers all log the error and then wrap it in JSONParsingException, so
        // callers deal with a checked exception rather than JSONException.
        try {
            return json.getString(name);
        } catch (JSONException e) {
            android.util.Log.e(TAG, "JSONException:" + e.getMessage(), e);
            throw new JSONParsingException("Erreur lors de la lecture en JSON", e);
        }
    }

    /**
     * Retourne la valeur int de la propriété de l'objet json.
     *
     * @param name le nom de la propriété
     * @param json l'objet json
     * @return la valeur int de la propriété
     * @throws JSONParsingException si la propriété est absente ou invalide
     */
    public static int getIntByName(JSONObject json, String name) throws JSONParsingException {
        try {
            // org.json's getInt also accepts values it can coerce to a number, such as numeric
            // strings.
            return json.getInt(name);
        } catch (JSONException e) {
            android.util.Log.e(TAG, "JSONException:" + e.getMessage(), e);
            throw new JSONParsingException("Erreur lors de la lecture en JSON", e);
        }
    }

    /**
     * Retourne la valeur double de la propriété de l'objet json.
     *
     * @param name le nom de la propriété
     * @param json l'objet json
     * @return la valeur double de la propriété
     * @throws JSONParsingException si la propriété est absente ou invalide
     */
    public static double getDoubleByName(JSONObject json, String name) throws JSONParsingException {
        try {
            return json.getDouble(name);
        } catch (JSONException e) {
            android.util.Log.e(TAG, "JSONException:" + e.getMessage(), e);
            throw new JSONParsingException("Erreur lors de la lecture en JSON", e);
        }
    }

    /**
     * Retourne la valeur JSONObject de la propriété de l'objet json.
     *
     * @param name le nom de la propriété
     * @param json l'objet json
     * @return la valeur JSONObject de la propriété
     * @throws JSONParsingException si la propriété est absente ou invalide
     */
    public static JSONObject getJSONByName(JSONObject json, String name) throws JSONParsingException {
        try {
            return json.getJSONObject(name);
        } catch (JSONException e) {
            android.util.Log.e(TAG, "JSONException:" + e.getMessage(), e);
            throw new JSONParsingException("Erreur lors de la lecture en JSON", e);
        }
    }

    /**
     * Retourne la valeur JSONArray de la propriété de l'objet json.
     *
     * @param name le nom de la propriété
     * @param json l'objet json
     * @return la valeur JSONArray de la propriété
     * @throws JSONParsingException si la propriété est absente ou invalide
     */
    public static JSONArray getJSONArrayByJSONName(JSONObject json, String name) throws JSONParsingException {
        try {
            return json.getJSONArray(name);
        } catch (JSONException e) {
            android.util.Log.e(TAG, "JSONException:" + e.getMessage(), e);
            throw new JSONParsingException("Erreur lors de la lecture en JSON", e);
        }
    }

    /**
     * Retourne la valeur Object de la propriété de l'objet json.
     *
     * @param name le nom de la propriété
     * @param json l'objet json
     * @return la valeur Object de la propriété
     * @throws JSONParsingException si la propriété est absente
     */
    public static Object getObjectByName(JSONObject json, String name) throws JSONParsingException {
        try {
            // Any value type is returned, including JSONObject.NULL; only an absent key throws.
            return json.get(name);
        } catch (JSONException e) {
            android.util.Log.e(TAG, "JSONException:" + e.getMessage(), e);
            throw new JSONParsingException("Erreur lors de la lecture en JSON", e);
        }
    }
}
