package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu navigation SDK's TTS manager: it keeps the play-state listener.
 */
public interface IBNTTSManager {

    void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener);

    interface IOnTTSPlayStateChangedListener {
        void onPlayStart();

        void onPlayEnd(String speechId);

        void onPlayError(int code, String message);
    }
}
