package vn.lanbevan.iwin.imagecontroller;

import com.badlogic.gdx.Gdx;

/**
* xử lý kết quả khi tải hình đã cắt xong
*
*/
final class PickResultHandler implements ImageResultListener {
	
    /** {@link ImagePickerHelper} đang chứa kết quả này */
	final ImagePickerHelper picker;
	
	/** Khởi tạo
	 * @param picker : {@link ImagePickerHelper} java.lang.Object đang chưa lớp này
	 */
	PickResultHandler(ImagePickerHelper picker) {
		this.picker = picker;
	}
	
    @Override
    public final void onResult(boolean success, Object obj) {
        if (success && obj != null) {
            // save image to disk
            new ImageSaveTask(picker.activity, null, picker.cropUri.getPath(), (byte[]) obj).execute();
            Gdx.app.postRunnable(new NotifyResultRunnable(this, obj));
            picker.clearUris();
        } else {
            // Failure reaches the callback as null through notifyCancel.
            picker.notifyCancel();
        }
    }
}
