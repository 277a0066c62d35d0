package vn.lanbevan.iwin.imagecontroller;

/**
* Runnable xảy ra khi việc xử lý thành công
* thông báo cho người dùng nhận được image ở callback.actionPerformed
* callback sẽ chứa hình 
* 
*/
final class NotifyResultRunnable implements Runnable {

	/** {@link PickResultHandler} listener chứa object này */
	final PickResultHandler owner;
	/** dữ liệu của hình nhận được */
	final Object result;
	
	/**
	 * khởi tạo runnable này
	 * @param owner : {@link PickResultHandler} listener cho object này
	 * @param result : java.lang.Object dữ liệu nhận đuợc là byte[] của hình
	 */
	NotifyResultRunnable(PickResultHandler owner, Object result) {
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public final void run() {
		// The callback is read at run time, so a callback replaced before this runs receives this
		// result.
		if (owner.picker.callback != null) {
			owner.picker.callback.actionPerformed(result);
		}
	}
}
