package fr.lanrora.lbe.sgu.tarot.activity;

import android.app.Activity;

public class ListPartieActivity extends Activity {
}
