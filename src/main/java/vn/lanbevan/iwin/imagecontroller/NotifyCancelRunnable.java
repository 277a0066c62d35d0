package vn.lanbevan.iwin.imagecontroller;

/**
* thông báo việc xử lý hình thất bại
* 
*/
final class NotifyCancelRunnable implements Runnable {

	/** {@link ImagePickerHelper} đang xử lý việc chọn, tải hình */
	final ImagePickerHelper picker;
	
	/**
	 * Khởi tạo 
	 * @param picker : {@link ImagePickerHelper} java.lang.Object gọi việc thực hiện Runnable này
	 */
	NotifyCancelRunnable(ImagePickerHelper picker) {
		this.picker = picker;
	}
	
	@Override
	public final void run() {
		if (picker.callback != null) {
			// null tells the callback that loading failed or was cancelled.
			picker.callback.actionPerformed(null);
		}
	}
}
