package vn.lanbevan.iwin.imagecontroller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;

import java.io.File;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.MainActivity;

/**
 * chọn hình từ thư viện máy hoặc chụp hình mới
 *
 */
public final class ImagePickerHelper {

    // hỗ trợ cắt hình khi load hình dạng style 1 dialog
    /**Đường dẫn tới hình mới */
    Uri					imageUri;
    /**Đường dẫn sau khi xử lý xong */
    Uri					cropUri;
    // Có cắt hình sau khi chọn hoặc chụp
    private boolean				cropAfterPick	= true;

    /**{@link ActionCallback} callback trả kết quả */
    ActionCallback				callback;

    /**{@link MainActivity} hiện tại */
    MainActivity				activity;

    /** Khỏi tạo
     *
     */
    public ImagePickerHelper(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Lấy thư mục chứa hình của ứng dụng
     *
     * @param context
     *            : {@link Activity} ngữ cảnh hiện tại
     * @return {@link File} file đại diện cho thư muc đó
     */
    public static File getPictureDirectory(Activity context) {
        File	folder = null;
        // Uses public external Pictures when mounted, otherwise Pictures under the app's internal
        // files dir. Created if missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            // folder trong thiet bị khi khong co the nho
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;

    }

    /**
     * tiến hành kích hoạt chụp ảnh để lấy ảnh từ camera.<br/>
     * chức năng cắt hình bổ sung
     *
     * @param object
     *            : {@link ActionCallback} callback sẽ chạy sau khi chụp ảnh và
     *            xử lý ảnh xong
     */
    public final void startCapture(ActionCallback object) {
        callback = object;
        cropAfterPick = true;

        // The camera writes the full image to this file. The Uri is kept in a field because
        // onActivityResult reads it from there, not from the result intent.
        imageUri = Uri.fromFile( // uri tu capture
                new File(getPictureDirectory(activity), "capture_" + System.currentTimeMillis()
                        + ".png"));
        Intent	intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request codes 1000 capture, 1001 pick and 1002 crop result must match onActivityResult.
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * tiến hành kích hoạt chọn hình có sẵn để lấy ảnh từ thư viện ảnh.<br/>
     * chức năng cắt hình bổ sung
     *
     * @param object
     *            : {@link ActionCallback} callback sẽ chạy sau khi chọn ảnh và
     *            xử lý ảnh xong
     */
    public final void startPick(ActionCallback object) {
        callback = object;
        cropAfterPick = true;

        Intent	intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * chuyển tiếp qua dialog cắt hình
     */
    private void forwardToActivity() {
        Intent	intent = new Intent();
        // input & output data
        intent.setData(imageUri);
        activity.showCropDialog(intent);
    }

    /** Thông báo hủy bỏ */
    final void notifyCancel() {
        // The callback runs later on the libGDX thread. The Uris are cleared at once, before it
        // runs.
        Gdx.app.postRunnable(new NotifyCancelRunnable(this));
        clearUris();
    }

    /**
     * nhận kết quả khi chụp hoặc chọn ảnh
     *
     * @param requestCode
     *            : mã request
     * @param resultCode
     *            : mã trạng thái
     * @param data
     *            : dữ liệu hình ảnh
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                // 1002 returns the cropped image's Uri. It is loaded, then handed to
                // PickResultHandler.
                cropUri = data.getData();
                if (resultCode == Activity.RESULT_OK) {
                    loadUri(activity, cropUri, new PickResultHandler(this));
                } else {
                    notifyCancel();
                }
                break;

            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    // The captured original is loaded and re-saved in the background while the
                    // crop dialog opens on the same imageUri.
                    loadUri(activity, imageUri, new CaptureResultHandler(this));
                    if (cropAfterPick) {
                        forwardToActivity();
                    } else {
                        notifyCancel();
                    }
                } else {
                    // A cancelled capture or pick only shows a toast. The callback is not invoked.
                    Toast.makeText(activity, "chưa chụp hình", Toast.LENGTH_SHORT).show();
                }
                break;

            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    imageUri = data.getData();
                    if (cropAfterPick) {
                        forwardToActivity();
                    } else {
                        notifyCancel();
                    }
                } else {
                    Toast.makeText(activity, "chưa chọn hình", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /** clear all uris */
    final void clearUris() {
        imageUri = null;
        cropUri = null;
    }

    /**
     * Tải {@link Uri} về và xử lý.
     *
     * @param context
     *            : {@link Activity} ngữ cảnh
     * @param uri
     *            : {@link Uri} hình cần tải về
     * @param listener
     *            : {@link ImageResultListener} listener sẽ nhận kết quả sau
     *            khi tải về xong
     */
    private static void loadUri(Activity context, Uri uri, ImageResultListener listener) {
        // Not tracked, so it cannot be cancelled.
        new LoadUriTask(context, listener, uri).execute();
    }
}
