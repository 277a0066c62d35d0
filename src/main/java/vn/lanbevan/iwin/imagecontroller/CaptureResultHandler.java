/*
 * After a successful capture, looks up the display name of the picker's image URI and turns it
 * into a capture_ file name ending in .png inside the picture directory. It deletes any existing
 * file of that name and hands the received bytes to an ImageSaveTask, which has no listener, to
 * write them there.
 */
package vn.lanbevan.iwin.imagecontroller;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * xử lý kết quả sau khi chụp hình lưu lại hình gốc
 */
final class CaptureResultHandler implements ImageResultListener {

    final ImagePickerHelper picker;

    CaptureResultHandler(ImagePickerHelper imagePickerHelper) {
        picker = imagePickerHelper;
    }

    /**
     * The suppression covers the deprecated managedQuery call below.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onResult(boolean success, Object obj) {
        if (success && obj != null) {
            Activity activity = picker.activity;
            // save image to disk
            Cursor cursor = activity.managedQuery(picker.imageUri,
                    new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME },
                    null, null, null);
            String fileName = null;
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(0);
                // For example, a display name IMG_1 becomes IMG_1.png, and then capture_IMG_1.png
                // below.
                if (!fileName.endsWith(".png")) {
                    fileName = fileName + ".png";
                }
            } else {
                fileName = System.currentTimeMillis() + ".png";
            }
            String TAG = "image fileName=" + fileName;
            fileName = "capture_" + fileName;
            File file = new File(ImagePickerHelper.getPictureDirectory(activity), fileName);
            if (file.exists()) {
                file.delete();
            }
            // obj must be a byte array; any other type makes this cast throw.
            new ImageSaveTask(picker.activity, null, file.getPath(), (byte[]) obj).execute();
        }
    }
}
