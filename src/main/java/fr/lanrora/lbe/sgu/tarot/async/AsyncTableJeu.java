package fr.lanrora.lbe.sgu.tarot.async;

import android.os.AsyncTask;

import fr.lanrora.lbe.sgu.tarot.jeu.PartieAndroid;

public class AsyncTableJeu extends AsyncTask<Object, Void, Void> {

    private PartieAndroid partie;
    private int code;

    public AsyncTableJeu(PartieAndroid partie, int code) {
        this.partie = partie;
        this.code = code;
    }

    @Override
    protected Void doInBackground(Object... params) {
        return null;
    }
}
