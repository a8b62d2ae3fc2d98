package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds;

import android.content.Context;
import android.os.Environment;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.StartActivity_main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the all-apps and the selected-apps lists into the files the start screen and the home
 * screen read, reporting each saved list and then the end to the listener.
 */
public class AppListLoader extends Thread {
    private final AppListLoadListener listener;

    public AppListLoader(Context context, AppListLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File root = Environment.getExternalStorageDirectory();
        if (download(StartActivity_main.allAppsUrl, new File(root, ".ExampleStudio/MainPageAds.txt"))) {
            listener.onFirstBatchReady();
        }
        if (download(StartActivity_main.selectedAppsUrl, new File(root, ".SampleStudio/SharePageAds.txt"))) {
            listener.onSecondBatchReady();
        }
        listener.onLoadCompleted();
    }

    /**
     * Saves the body at url into file, only after an HTTP 200 with the whole body read, so a failed
     * download leaves the file as it was. Returns whether the file was written.
     */
    private boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    body.writeTo(out);
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
