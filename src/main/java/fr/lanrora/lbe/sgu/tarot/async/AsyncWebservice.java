package fr.lanrora.lbe.sgu.tarot.async;

import android.os.AsyncTask;

import fr.lanrora.lbe.sgu.tarot.controller.MultiJoueurActivityController;
import fr.lanrora.lbe.sgu.tarot.ws.EnumWebservice;

public class AsyncWebservice extends AsyncTask<Void, Void, Void> {

    private EnumWebservice type;
    private MultiJoueurActivityController controller;
    private String[] params;

    public AsyncWebservice(EnumWebservice type, MultiJoueurActivityController controller, String... params) {
        this.type = type;
        this.controller = controller;
        this.params = params;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
