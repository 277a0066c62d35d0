/*
 * Hosts the crop screen. init inflates the layout, routes all five buttons to onClick and attaches
 * a CropTouchListener that pans, scales and rotates the image through the shared matrix field.
 * setData2 must run before cropping: it resets the view, reads the source URI and output options
 * from the Intent, and loads the bytes with a LoadUriTask, downsampling them before display. The
 * visible progress bar doubles as the busy flag. Crop saves the view's drawing cache scaled to an
 * outputSize square, and both crop and cancel report the output URI, or null, to the callback.
 */
package vn.lanbevan.iwin.imagecontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ZoomButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.R;

/**
 * custom layout cắt hình
 *
 */
@SuppressLint("DefaultLocale")
public class CropImageLayout extends LinearLayout implements
        View.OnClickListener {
    /**Đường dẫn hình sẽ hiển thị và xử lý*/
    Uri							sourceUri;
    /**Đường dẫn hình sau cắt*/
    private Uri					outputUri;
    /**Callback lấy hình sau khi cắt*/
    private ActionCallback		callback;

    /**ImageView hiển thị hình cần cắt*/
    ImageView					imageView;
    /**Nút cắt hình*/
    private Button				cropButton;
    /**Nút huỷ*/
    private Button				cancelButton;
    /** Nút undo */
    private ImageButton			resetButton;
    /**nút phóng to hình*/
    private ZoomButton			zoomInButton;
    /**Nút phóng nhỏ hình*/
    private ZoomButton			zoomOutButton;
    /**progress xử lý*/
    private ProgressBar			progressBar;
    /**Ma trận thay đổi của hình như zoom rotate...*/
    Matrix						matrix;

    /**kích thước hình sau khi crop */
    private int					outputSize	= 128;
    /**Kiểu hình sau khi crop*/
    String	outputType	= "PNG";
    /**screenSize cạnh ngắn của màn hình */
    private int					screenSize;

    /**Những tác vụ đang thực hiện */
    ArrayList<ImageAsyncTask>	tasks;

    /**
     * Khởi tạo lớp
     *
     * @param context
     *            : {@link Activity}
     */
    public CropImageLayout(Context context) {
        super(context);
        // Both constructors do all inflation and view lookup in init, so either leaves the layout
        // ready for setData2.
        init();
    }

    /**
     * Khởi tạo lớp
     *
     * @param context
     *            : {@link Activity}
     * @param attrs
     */
    public CropImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**Thiết lập lại callback */
    public final void setCallback(ActionCallback callback) {
        // The callback receives outputUri from both crop and cancel; if no callback is set, the
        // result is dropped.
        this.callback = callback;
    }

    /**
     * Khởi tạo
     */
    private void init() {
        // tasks keeps every LoadUriTask started by setData2 so that cancel can stop them; the list
        // is cleared only on cancel.
        tasks = new ArrayList<ImageAsyncTask>();

        LayoutInflater	inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout, which is why the findViewById calls below find them.
        inflater.inflate(R.layout.layout_image_cropping, this);

        imageView = (ImageView) findViewById(R.id.layout_crop_imageview_image);
        cropButton = (Button) findViewById(R.id.layout_crop_button_crop);
        cancelButton = (Button) findViewById(R.id.layout_crop_button_cancel);
        resetButton = (ImageButton) findViewById(R.id.layout_crop_button_undo);
        zoomInButton = (ZoomButton) findViewById(R.id.layout_crop_button_zoom_in);
        zoomOutButton = (ZoomButton) findViewById(R.id.layout_crop_button_zoom_out);
        progressBar = (ProgressBar) findViewById(R.id.layout_crop_progress_loading);

        // The five buttons share one listener, and onClick tells them apart by view id.
        cropButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);

        // A held ZoomButton keeps repeating its click at this interval in milliseconds, so each
        // repeat applies another 5% step.
        zoomInButton.setZoomSpeed(200);
        zoomOutButton.setZoomSpeed(200);

        // The same matrix field is read and replaced by CropTouchListener on each gesture, so zoom
        // buttons and touch gestures build on one another.
        matrix = imageView.getImageMatrix();

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The shorter screen side is used for both pivot coordinates when zooming; for example, a
        // 720x1280 display gives a pivot of (360, 360).
        screenSize = (displayMetrics.widthPixels < displayMetrics.heightPixels) ? displayMetrics.widthPixels
                : displayMetrics.heightPixels;

        imageView.setOnTouchListener(new CropTouchListener(this));
    }

    /**
     * tiến hành load hình cần crop
     *
     * @param activity
     *            : {@link Activity} hiện tại
     * @param data
     *            : {@link Intent} dữ liệu có chứa input <b>output_size</b> và
     *            <b>output_type</b>
     */
    public final void setData2(Activity activity, Intent data) {
        // data must be non-null, because it is dereferenced here before anything else.
        String	TAG = "setData(" + data.toString() + ")";

        // init view
        imageView.setImageResource(android.R.color.transparent);
        // Resetting the image and matrix clears any pan, zoom or rotation left from an earlier
        // session before the new image loads.
        matrix = imageView.getImageMatrix();
        matrix.reset();
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
        imageView.requestLayout();
        // The progress bar stays visible until the load listener hides it, which blocks zoom,
        // reset and crop in the meantime.
        showProgress();

        // lấy dữ liệu đầu vào
        sourceUri = data.getData();
        // Without these extras, outputSize and outputType keep their previous values, starting at
        // 128 and PNG.
        if (data.hasExtra("output_size")) {
            outputSize = data.getIntExtra("output_size", 128);
        }
        if (data.hasExtra("output_type")) {
            String	tempType = data.getStringExtra("output_type");
            // Only PNG and JPG are accepted; any other value falls back to PNG.
            if (tempType.equals("PNG") || tempType.equals("JPG")) {
                outputType = tempType;
            } else {
                outputType = "PNG";
            }
        }

        // The task's onPostExecute calls this listener with the loaded bytes and a success flag.
        LoadUriTask	task = new LoadUriTask(activity, new ImageResultListener() {
            // Xử lý hình set hình lên layout sau khi load thành công
            @Override
            public void onResult(boolean success, Object obj) {
                // A failed load or null bytes shows the no_avatar placeholder instead.
                if (success && obj != null) {

                    Bitmap tempBitmap = null;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        int size = 1;
                        long pixel = 0;
                        // set hình
                        if (options != null) {
                            // This first decode reads only the bounds, so no pixel memory is
                            // allocated while measuring.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray((byte[]) obj, 0, ((byte[]) obj).length,
                                    options);
                            // Because size is still 1, pixel here is simply width times height.
                            pixel = (options.outHeight * options.outWidth) / (size);
                            // Doubles the sample size until the quartered count is at most 1,048,576
                            // (2*512*1024). E.g. 4000x3000 = 12,000,000 becomes 3M, then 750K,
                            // giving size 4.
                            while (pixel > (2 * 512 * 1024)) {
                                size *= 2;
                                pixel = pixel / 4;
                            }
                            options.inJustDecodeBounds = false;
                            // size is always a power of two, so the decoder keeps every size-th
                            // pixel in each dimension and the bitmap holds roughly the reduced
                            // pixel count.
                            options.inSampleSize = size;
                            tempBitmap = BitmapFactory.decodeByteArray((byte[]) obj, 0,
                                    ((byte[]) obj).length, options);
                        }
                        if (tempBitmap != null) {
                            imageView.setImageBitmap(tempBitmap);
                            // The view now holds the bitmap, so it is not recycled below.
                            tempBitmap = null;
                        } else {
                            // If the bytes cannot be decoded into a bitmap, the placeholder is
                            // shown as well.
                            imageView.setImageResource(R.drawable.no_avatar);
                        }

                    } catch (Exception e) {
                        Log.e("CropImageLayout", "setData: " + e.toString());
                        imageView.setImageResource(R.drawable.no_avatar);
                    } catch (OutOfMemoryError e) {
                        Log.e("CropImageLayout", "setData: " + e.toString());
                        imageView.setImageResource(R.drawable.no_avatar);
                    } finally {
                        // tempBitmap is still set here only when setImageBitmap threw, so the
                        // bitmap the view never took is released.
                        if (tempBitmap != null) {
                            tempBitmap.recycle();
                            tempBitmap = null;
                        }

                        // Progress is hidden on every path, including exceptions and
                        // OutOfMemoryError.
                        hideProgress();
                    }
                } else {
                    imageView.setImageResource(R.drawable.no_avatar);
                    hideProgress();
                }
            }
        }, sourceUri);

        // The task is recorded in tasks so that the cancel button can stop it while it is still
        // loading.
        task.execute();
        tasks.add(task);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_crop_button_undo:
                resetImage();
                break;

            case R.id.layout_crop_button_zoom_in:
                // Zoom is ignored while the progress bar shows, that is, during a load or a crop.
                if (!isLoading()) {
                    // setImageMatrix only takes effect under the MATRIX scale type; any other type
                    // lets the view compute its own matrix.
                    if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    }
                    // Each click scales by 5% about the pivot, so two clicks give 1.05 * 1.05 =
                    // 1.1025 times the earlier size.
                    matrix = imageView.getImageMatrix();
                    matrix.postScale(1.05f, 1.05f, // scale motion
                            screenSize * 0.5f, screenSize * 0.5f); // pivot

                    imageView.setImageMatrix(matrix);
                    imageView.invalidate();
                    imageView.requestLayout();
                    String	TAG = "zoomIn{matrix=" + matrix.toString() + "}";
                }
                break;

            case R.id.layout_crop_button_zoom_out:
                if (!isLoading()) {
                    if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    }
                    matrix = imageView.getImageMatrix();
                    // Each click shrinks by 5%, so one zoom in followed by one zoom out gives 1.05
                    // * 0.95 = 0.9975, not exactly 1.
                    matrix.postScale(0.95f, 0.95f, // scale motion
                            screenSize * 0.5f, screenSize * 0.5f); // pivot
                    imageView.setImageMatrix(matrix);
                    imageView.invalidate();
                    imageView.requestLayout();
                    String	TAG = "zoomOut{matrix=" + matrix.toString() + "}";
                }
                break;

            case R.id.layout_crop_button_crop:
                // crop image
                if (!isLoading()) {
                    showProgress();

                    // The drawing cache captures the view as shown on screen, including the user's
                    // pan, zoom and rotation, and that image is what gets saved.
                    imageView.setDrawingCacheEnabled(true);
                    imageView.buildDrawingCache(true);

                    // The name uses the source path's last segment; for example, /pics/a.jpg with
                    // type PNG gives crop_a.jpg, then the current millis, then .png.
                    String	fileName = sourceUri.getPath();
                    fileName = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
                    fileName = "crop_" + fileName + System.currentTimeMillis() + "."
                            + outputType.toLowerCase();
                    FileOutputStream stream = null;
                    Bitmap bmp = null;
                    // hình đã được ghi xuống file hay chưa
                    boolean saved = false;
                    // Unlike ImagePickerHelper.getPictureDirectory, this path has no fallback to
                    // internal storage.
                    File file = new File(Environment.getExternalStorageDirectory(),
                            Environment.DIRECTORY_PICTURES + File.separator + fileName);
                    try {
                        Bitmap.CompressFormat defaultFormat = Bitmap.CompressFormat.PNG;
                        if (outputType.equals("JPG")) {
                            defaultFormat = Bitmap.CompressFormat.JPEG;
                        }
                        stream = new FileOutputStream(file);
                        // The whole view image is squeezed into an outputSize square without
                        // filtering; for example, a 720x960 cache with size 128 becomes 128x128,
                        // so the proportions of a non-square view are not kept.
                        bmp = Bitmap.createScaledBitmap(imageView.getDrawingCache(true),
                                outputSize, outputSize, false);
                        bmp.compress(defaultFormat, 100, stream);
                        // saved becomes true only after compress returns, so an exception at any
                        // earlier step leaves outputUri null in finally.
                        saved = true;

                        outputUri = Uri.fromFile(file);
                    } catch (Exception e) {
                        Log.e("CropImageLayout", "cropImage: " + e.toString());
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                Log.e("CropImageLayout", "cropImage: " + e.toString());
                            }
                        }
                        imageView.setDrawingCacheEnabled(false);
                        if (!saved) {
                            outputUri = null;
                        }
                        hideProgress();

                        // The callback fires in finally, so it runs on every path, with the file
                        // URI or null, after the progress bar is hidden.
                        if (callback != null) {
                            callback.actionPerformed(outputUri);
                        }
                    }
                }
                break;

            case R.id.layout_crop_button_cancel:

                // cancel
                if (isLoading()) {
                    String	TAG = "currentTasks=" + tasks.toString();
                    for (ImageAsyncTask task : tasks) {
                        if (task != null && !task.isCancelled()) {
                            task.cancel(false);
                        }
                    }
                    tasks.clear();
                }
                cancelCrop();
                break;

            default:
                break;
        }
    }

    /** tiến hành lấy laị hình gốc */
    final void resetImage() {
        // The FIT_CENTER check skips the reset when no zoom or gesture has switched the view to
        // MATRIX since the last reset.
        if (!isLoading() && imageView.getScaleType() != ImageView.ScaleType.FIT_CENTER) {
            matrix.reset();
            imageView.setImageMatrix(matrix);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /** hủy việc cắt hình */
    final void cancelCrop() {
        hideProgress();
        // Clearing outputUri first ensures the callback receives null and that no earlier crop
        // result leaks through.
        outputUri = null;
        if (callback != null) {
            callback.actionPerformed(outputUri);
        }
    }

    /** Hiển thị progress */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /** ẩn progress */
    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Kiểm tra xem có đang load hình không
     *
     * @return
     */
    private boolean isLoading() {
        // Because busy state is read from the progress bar's visibility, showProgress and
        // hideProgress also act as the lock for zoom, reset, crop and cancel.
        return progressBar.getVisibility() == View.VISIBLE;
    }
}
