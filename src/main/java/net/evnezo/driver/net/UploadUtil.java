/*
 * Compresses a list of picked images with Luban into the app cache directory and turns them into
 * multipart form parts for ApiService.uploadDriverPic. Results come back through OnLisener.
 * Compression runs asynchronously and reports once per file, and a countdown shared by those
 * callbacks decides when every part is ready.
 */
package net.evnezo.driver.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evnezo.driver.utils.LogUtil;
import net.evnezo.driver.utils.PhotoFromPhotoAlbum;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @描述 上传图片专用工具类
 */
public class UploadUtil {
    private final static String TAG = UploadUtil.class.getSimpleName();

    public interface OnLisener {
        void onSucceed(List<MultipartBody.Part> urls);

        void onFailed(String msg);
    }

    public static void getImageBody(Context context, List<Uri> urls, OnLisener lisener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Counted per call, so a second upload started before this one ends keeps its own count.
        final int[] urlsCount = {urls.size()};
        Luban.with(context)
                .load(PhotoFromPhotoAlbum.getRealFilePaths(context, urls))                     // 传人要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(context.getCacheDir().getAbsolutePath())                        // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths whose name does not end in ".gif" pass the filter.
                        // The check is case-insensitive, so ".GIF" is excluded too.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        LogUtil.e(TAG, "CompressStart");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        LogUtil.e(TAG, "file---------->" + file.getAbsolutePath());
                        // Each compressed file lowers the shared count by one. With three Uris the
                        // count goes 2, 1, 0, and only the third file triggers the success
                        // callback.
                        urlsCount[0]--;
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        // Every file is added to the one builder under the form field "files" with
                        // its own file name. The server therefore receives all images as repeated
                        // "files" parts.
                        builder.addFormDataPart("files", file.getName(), requestBody);
                        if (null != lisener && urlsCount[0] == 0) {
                            // The builder is built only once, after the last file, and its parts
                            // are copied out. As a result, onSucceed is called a single time with
                            // the whole list.
                            parts.addAll(builder.build().parts());
                            LogUtil.e(TAG, urlsCount[0] + "<----------PartsSize------------------->" + parts.size());
                            lisener.onSucceed(parts);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Zeroing the count on error means any file that finishes later drives it
                        // to -1 or lower. The zero check then fails, so onSucceed is not called
                        // after onFailed.
                        urlsCount[0] = 0;
                        if (null != lisener) {
                            lisener.onFailed("上传失败");
                        }
                        LogUtil.e(TAG, "onError");
                    }
                }).launch();    //启动压缩
    }
}
