package net.evnezo.driver.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Speaks prompts in Chinese through the system TextToSpeech engine. One engine serves the whole
 * app; texts asked for before the engine is ready are kept and spoken once it is.
 */
public class TTSHelper implements TextToSpeech.OnInitListener {

    private static final String TAG = TTSHelper.class.getSimpleName();

    private static TTSHelper instance;

    private final TextToSpeech textToSpeech;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;

    private TTSHelper(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    public static synchronized TTSHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TTSHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void speak(String text) {
        if (ready) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        } else {
            pending.add(text);
        }
    }

    @Override
    public synchronized void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            LogUtil.e(TAG, "TextToSpeech init failed: " + status);
            return;
        }
        textToSpeech.setLanguage(Locale.CHINA);
        ready = true;
        for (String text : pending) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
        pending.clear();
    }
}
