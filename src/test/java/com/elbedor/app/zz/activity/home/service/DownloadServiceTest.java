/*
 * Exercises DownloadService directly: it binds through DownBinder, registers progress and end
 * callbacks, and downloads the package the test server publishes. It then checks the file written,
 * the progress reports and the notification lifecycle. The success case publishes a 10000-byte
 * package and restores an empty version in finally. The failure case publishes no package, so the
 * download URL answers 404.
 */
package com.elbedor.app.zz.activity.home.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elbedor.app.zz.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadServiceTest extends ServerTestBase {

    /**
     * Creates the service with Robolectric and reaches it through the binder that onBind returns,
     * as a bound client does; the cast fails if onBind returns another binder type.
     */
    private static DownloadService bind() {
        DownloadService created = Robolectric.buildService(DownloadService.class).create().get();
        return ((DownloadService.DownBinder) created.onBind(new Intent())).getService();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Records which callback fired, so that waitFor conditions and assertions can read it.
     */
    private static class End implements DownloadService.EndDownload {
        boolean ended;
        boolean failed;

        @Override
        public void onEnd() {
            ended = true;
        }

        @Override
        public void onFail() {
            failed = true;
        }
    }

    @Test
    public void downloadsIntoCacheReportingProgressAndEnd() throws Exception {
        // 10000 bytes of one value, enough for more than one progress report as asserted below.
        byte[] apk = new byte[10000];
        Arrays.fill(apk, (byte) 7);
        server.publishUpdate(2, "1.0.1", "log", apk);
        DownloadService service;
        List<Float> progress = new ArrayList<>();
        End end = new End();
        try {
            service = bind();
            // Each report carries a fraction and the total size, and the total must equal the
            // package length.
            service.setUpdateProgress((p, total) -> {
                progress.add(p);
                assertEquals(apk.length, total);
            });
            service.setEndDownload(end);
            service.startDownload(server.getBaseUrl() + "update/apk");
            // One notification is posted as soon as the download starts.
            assertEquals(1, shadowOf(notifications()).size());
            waitFor(() -> end.ended);
        } finally {
            server.publishUpdate(1, "1.0.0", "", new byte[0]);
        }
        // The service writes the package as zxk.apk under its cache directory.
        assertArrayEquals(apk, Files.readAllBytes(new File(service.getCacheDir(), "zxk.apk").toPath()));
        assertTrue(progress.size() > 1);
        // The last report is exactly 1.0, the whole package.
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        // The notification is removed once the download ends.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aFailedDownloadClearsTheNotificationAndTellsTheClient() {
        server.publishUpdate(1, "1.0.0", "", null); // no APK: update/apk answers 404
        DownloadService service = bind();
        End end = new End();
        service.setEndDownload(end);
        service.startDownload(server.getBaseUrl() + "update/apk");
        waitFor(() -> end.failed);
        // A failed download calls only onFail, never onEnd.
        assertFalse(end.ended);
        assertEquals(0, shadowOf(notifications()).size());
    }
}
