package top.zibin.luban;

/*
 * Stand-in for the Luban image compressor. launch() works on a background thread: for each path it
 * keeps files of at most ignoreBy KB, or refused by the filter, as they are; it decodes the others
 * with BitmapFactory (half size when the long side is over 1280 px) and writes them as JPEG quality
 * 60 into the target dir. The listener hears onStart, then onSuccess(file) or onError, on the main
 * thread.
 */

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Luban {

    private static final int BIG_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private List<String> mPaths;
        private int mIgnoreBy = 100;
        private String mTargetDir;
        private CompressionPredicate mPredicate;
        private OnCompressListener mListener;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        Builder(Context context) {
            mTargetDir = context.getCacheDir().getAbsolutePath();
        }

        public Builder load(List<String> paths) {
            mPaths = paths;
            return this;
        }

        public Builder ignoreBy(int size) {
            mIgnoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            mPredicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final String path : mPaths) {
                        // Without a listener these posts throw on the main thread; Luban skips its
                        // callbacks when no listener is set.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onStart();
                            }
                        });
                        try {
                            final File file = compress(path);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onSuccess(file);
                                }
                            });
                        } catch (final Exception e) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onError(e);
                                }
                            });
                        }
                    }
                }
            }).start();
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("no image at " + path);
            }
            if (source.length() <= mIgnoreBy * 1024L || (mPredicate != null && !mPredicate.apply(path))) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Luban sets the sample size from the image's side ratio and turns JPEGs upright by
            // their EXIF orientation; here only the 1280 px rule applies and nothing is rotated.
            options.inSampleSize = Math.max(options.outWidth, options.outHeight) > BIG_SIDE ? 2 : 1;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            File target = File.createTempFile("luban_", ".jpg", new File(mTargetDir));
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }
    }
}
