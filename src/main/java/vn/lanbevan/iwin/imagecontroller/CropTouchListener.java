package vn.lanbevan.iwin.imagecontroller;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * lớp xử lý sự kiện cử chỉ khi crop và xoay hình xoay bằng 2 ngón tay
 */
final class CropTouchListener implements View.OnTouchListener {

    /** Ma trận lưu vết trước đó để tính toán vết mới*/
    private Matrix	savedMatrix;

    /** Trạng thái cuối cùng: 0 không làm gì, 1 lăn, 2 scale */
    private int		mode;
    /** {@link PointF} vết ban đầu */
    private PointF	startPoint;
    /** {@link PointF} điểm giữa của cử chỉ, scale hình cũng từ điểm này */
    private PointF	midPoint;
    /** độ dài ban đầu */
    private float	oldDistance;

    /** Góc bắt đầu */
    private float	startAngle;
    /** Góc hiện tại */
    private float	currentAngle;

    /** các điểm của {@link MotionEvent} */
    private float[]	lastPoints;
    /** Giá trị của ma trận đang thay đổi */
    private float[]	matrixValues;

    /**{@link CropImageLayout} đang chứa {@link CropTouchListener} để gọi lại {@link Matrix} trong đó */
    final CropImageLayout owner;

    /**
     * Khởi tạo
     * @param owner : {@link CropImageLayout} chứa {@link CropTouchListener}
     */
    CropTouchListener(CropImageLayout owner) {
        this.owner = owner;

        // Điều khiển ma trận của hình
        savedMatrix = new Matrix();

        // Modes: 0 idle, 1 drag, 2 pinch.
        mode = 0;

        // vết
        startPoint = new PointF();
        midPoint = new PointF();
        oldDistance = 1f;
        startAngle = 0;
        currentAngle = 0;

        lastPoints = null;
        matrixValues = new float[9];
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Switches to MATRIX so gestures take effect. The current matrix is saved as the
                // base that every move restarts from, so offsets do not compound per event.
                if (owner.imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    owner.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                owner.matrix = owner.imageView.getImageMatrix();
                savedMatrix.set(owner.matrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;	// lăn
                lastPoints = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                if (oldDistance > 10f) {
                    savedMatrix.set(owner.matrix);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    mode = 2; // scale
                }

                // A non-null lastPoints marks rotation as active. The start angle is taken even
                // when the fingers are too close to scale.
                lastPoints = new float[4];
                lastPoints[0] = event.getX(0);
                lastPoints[1] = event.getX(1);
                lastPoints[2] = event.getY(0);
                lastPoints[3] = event.getY(1);
                startAngle = rotation(event);
                break;

            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. A remaining finger does not drag again until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                lastPoints = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // lăn
                    owner.matrix.set(savedMatrix);
                    float	diffX = event.getX() - startPoint.x; // create the transformation in
                                                              // the matrix of points
                    float	diffY = event.getY() - startPoint.y;
                    owner.matrix.postTranslate(diffX, diffY); // store the translation
                } else if (mode == 2) {
                    // scale bằng 2 ngón
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        owner.matrix.set(savedMatrix);
                        // Ratio to the start distance, e.g. 100 px growing to 150 px gives 1.5.
                        float	scale = (newDistance / oldDistance);
                        owner.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    // xoay hình bằng 2 ngón
                    if (lastPoints != null) {
                        currentAngle = rotation(event);
                        // Total angle change since the second finger went down, applied after the
                        // scale.
                        float	endAngle = currentAngle - startAngle;
                        int length = matrixValues.length;
                        for (int i = 0; i < length; i++) {
                            matrixValues[i] = 0.0f;
                        }
                        owner.matrix.getValues(matrixValues);
                        float	tr_x = matrixValues[Matrix.MTRANS_X];
                        float	tr_y = matrixValues[Matrix.MTRANS_Y];

                        // Pivot is the translation plus scale times half the intrinsic size
                        // (integer halves), ignoring skew. E.g. trans 10, scale 2, width 100 gives
                        // 110. A drawable must be set.
                        float	left = tr_x
                                + (matrixValues[Matrix.MSCALE_X] * (owner.imageView.getDrawable()
                                .getIntrinsicWidth() / 2));
                        float	top = tr_y
                                + (matrixValues[Matrix.MSCALE_Y] * (owner.imageView.getDrawable()
                                .getIntrinsicHeight() / 2));

                        float centerPointX = left;
                        float centerPointY = top;

                        owner.matrix.postRotate(endAngle, centerPointX, centerPointY);

                    }
                }
                String	TAG = "onTouch{matrix=" + owner.matrix + "}";
                owner.imageView.setImageMatrix(owner.matrix);
                owner.imageView.invalidate();
                owner.imageView.requestLayout();
                break;

            default:
                break;
        }
        // Consumes every event so MOVE and UP keep arriving.
        return true;
    }

    /**
     *lấy khoảng cách giữa 2 điểm bằng EventMotion
     */
    @SuppressLint("FloatMath")
    private static float spacing(MotionEvent event) {
        // Needs at least two pointers.
        float	x = event.getX(0) - event.getX(1);
        float	y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Tính góc xoay của hình
     */
    private static float rotation(MotionEvent event) {
        float	degree = 0;
        double	delta_x = (event.getX(0) - event.getX(1));
        double	delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives degrees in -180..180.
        double	radius = Math.atan2(delta_y, delta_x);
        degree = (float) Math.toDegrees(radius);
        return degree;
    }
}
