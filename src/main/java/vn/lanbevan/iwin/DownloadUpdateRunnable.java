/*
 * Downloads an update file on a thread started by AppManager.downloadUpdate and hands it to the
 * system installer. It shows a progress dialog on the UI thread and saves the response body. The
 * file goes to the public Downloads folder when external storage is mounted, otherwise to
 * app-private files. It then starts a view intent with the package-archive type. An IOException is
 * shown as a toast before the dialog is dismissed.
 */
package vn.lanbevan.iwin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadUpdateRunnable implements Runnable
{
    final String url;
    final AppManager owner;

    DownloadUpdateRunnable(AppManager appmanager, String s)
    {
        super();
        owner = appmanager;
        url = s;
    }

    public final void run()
    {
        // runOnUiThread queues in order, so this runs before the dismiss posted at the end.
        owner.activity.runOnUiThread(new ShowProgressRunnable(this));
        try {
            URL url2 = new URL(url);
            // This connection only follows redirects and connects. download opens its own stream
            // on the same URL.
            HttpURLConnection c = (HttpURLConnection) url2.openConnection();
            c.setInstanceFollowRedirects(true);
            c.setRequestMethod("GET");
            c.setDoOutput(true);
            c.connect();

            String fileName = "app.apk";
            String urls[] = AppManager.splitRecursive(url, "/", 0);
            if(urls.length > 0)
                fileName = urls[urls.length - 1];

            // Files go under the external Downloads directory, which is created if missing.
            if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())){
                String folder = android.os.Environment.getExternalStorageDirectory() + "/" + android.os.Environment.DIRECTORY_DOWNLOADS + "/";
                File dir = new File(folder);
                dir.mkdirs();
                File outputFile = new File(dir, fileName);

                FileOutputStream fos = new FileOutputStream(outputFile);
                download(url2, fos);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The path is rebuilt from folder and fileName, so it points at outputFile.
                intent.setDataAndType(Uri.fromFile(new File(folder + fileName)), "application/vnd.android.package-archive");
                owner.activity.startActivity(intent);

            }else{
                // Without external storage the file is written to app storage in world-readable
                // mode, and the intent points at the same name under getFilesDir().
                FileOutputStream fos = owner.activity.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
                download(url2, fos);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(owner.activity.getApplicationContext().getFilesDir() + "/" + fileName)), "application/vnd.android.package-archive");
                owner.activity.startActivity(intent);

            }
        } catch (IOException e) {
            owner.activity.runOnUiThread(new ShowUpdateErrorRunnable(owner, e));
        }

        owner.activity.runOnUiThread(new DismissProgressRunnable(this));
    }

    /** Copies the body at url into fos; both streams are closed, also when a read or write fails. */
    private static void download(URL url, FileOutputStream fos) throws IOException {
        try {
            InputStream is = new BufferedInputStream(url.openStream());
            try {
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    fos.write(data, 0, count);
                }
            } finally {
                is.close();
            }
        } finally {
            fos.close();
        }
    }
}
