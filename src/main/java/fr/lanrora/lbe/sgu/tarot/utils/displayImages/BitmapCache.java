/*
 * Keeps one shared map from each card's image value, written as a decimal string, to its resized
 * bitmap. The map is filled from a card list and then read by key. getInstance creates the single
 * object on first use. init fills it only while it is empty, whereas reInit puts a new object in
 * place of the shared one and fills that instead.
 */
package fr.lanrora.lbe.sgu.tarot.utils.displayImages;

import android.graphics.Bitmap;

import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;
import fr.lanrora.lbe.sgu.tarot.carte.Carte;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapCache {
	private static BitmapCache instance;
	Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static BitmapCache getInstance(){
		if(instance == null){
			instance = new BitmapCache();
		}
		return instance;
	}
	
	/**
	 * Any existing entry skips loading, so a later call with another list keeps the first set of
	 * bitmaps.
	 */
	public void init(List<Carte> listCartes, AbstractTableJeuActivity ctx){
		if(cache.size() == 0){
			initCache(listCartes, ctx);
		}
	}
	
	public void reInit(List<Carte> listCartes, AbstractTableJeuActivity ctx){		
		instance = new BitmapCache();
		if(instance.cache.size()==0){
			instance.initCache(listCartes, ctx);
		}
	}
	
	private void initCache(List<Carte> listCartes, AbstractTableJeuActivity ctx ){
		for (int i = 0; i < listCartes.size(); i++) {
			Carte c = listCartes.get(i);
			// The key is the same String.valueOf form that CustomImageView uses to look bitmaps
			// up.
			String key = String.valueOf(c.getImage());
			cache.put(key, BitmapResizer.resize(ctx, c.getImage()));
		}
	}
	
	public Bitmap getBitmap(String key){
		return cache.get(key);
	}
	
	public int size(){
		return cache.size();
	}
}
