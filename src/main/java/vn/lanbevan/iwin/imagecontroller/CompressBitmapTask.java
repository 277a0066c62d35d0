package vn.lanbevan.iwin.imagecontroller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Nén hình, giảm kích thước hình xuống khoảng 1 triệu pixel.
 *
 */
public final class CompressBitmapTask extends ImageAsyncTask {
	
	/**
	 * định dạng của hình {@link Bitmap.CompressFormat}
	 */
	private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
	/**
	 * dữ liệu của hình đầu vào
	 */
	private byte[] inData;	
	/**
	 * Dữ liệu hình sau khi nén lại
	 */
	private byte[] outData;
	
	/**
	 * Khởi tạo với định dạng {@link Bitmap.CompressFormat}<br/>
	 * @param activity : {@link Activity} ngữ cảnh
	 * @param listener : {@link ImageResultListener} call back nhận dữ liệu
	 * @param format : {@link Bitmap.CompressFormat} định dạng chuyển đổi
	 * @param inData : đữ liệu hình đầu vào
	 */
	public CompressBitmapTask(Activity activity, ImageResultListener listener, Bitmap.CompressFormat format, byte[] inData) {
		super(activity, listener);
		this.format = format;
		this.inData = inData;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return process();
	}

	@Override
	protected final Boolean process() {
		Boolean result = false;
		String	TAG ="{inData=" + inData
				+ " ,format=" + format
				+ "}";
		// Null input or format fails without decoding. reason records both values.
		if (inData == null || format == null) {
			reason = "{inData=" + inData
					+ " ,format=" + format
					+ "}";
		} else {
			outData = null;
			Bitmap bitmap = null;
			ByteArrayOutputStream stream = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				int size = 1;
				long pixel = 0;
				// decode size image
				options.inJustDecodeBounds = true;

				BitmapFactory.decodeByteArray(inData, 0, inData.length, options);
				// Each doubling of size quarters the pixel count, capped at 1,048,576 pixels. E.g.
				// 2000x1500 = 3,000,000 becomes 750K, giving size 2.
				pixel = options.outHeight * options.outWidth / size;
				// giảm số pixel xuống dưới 1024*1024
				while (pixel > (1024*1024)) {
					size *= 2;
					pixel = pixel / 4;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = size;
				
				bitmap = BitmapFactory.decodeByteArray(inData, 0, inData.length, options);
				
				// A null decode leaves result false and outData null.
				if(bitmap != null){
					stream = new ByteArrayOutputStream();
					result = bitmap.compress(format, 100, stream);
				}
			} catch (Exception e) {
				reason = e.toString();
			} catch (OutOfMemoryError e) {
				reason = e.toString();
			} finally {
				// Bytes are copied only when compress reports success.
				if(result){
					outData = stream.toByteArray();
					reason = "SUCCESS";
				}
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {}
				}
				if (bitmap != null) {
					// Safe to recycle because outData is already a separate byte array.
					bitmap.recycle();
				}
			}
		} 
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean	success = (Boolean) result;
		super.onPostExecute(success);
		String	TAG ="{result=" + success
				+ " ,reason=" + reason
				+ " ,outData=" + outData
				+ "}";
		if (listener != null) {
			// One-shot listener. outData is null on any failure.
			listener.onResult(success, outData);
			listener = null;
		}
	}
}
