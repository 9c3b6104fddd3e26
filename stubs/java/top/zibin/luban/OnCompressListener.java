package top.zibin.luban;

/*
 * Stand-in for Luban's OnCompressListener: told on the main thread before each image and with its
 * result file or error.
 */

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
