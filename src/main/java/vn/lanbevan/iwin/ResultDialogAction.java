/*
 * Closes the crop dialog and reports the outcome to the image controller as an activity result
 * with request code 1002. A non-null Uri means RESULT_OK with the Uri as the Intent's data; null
 * means RESULT_CANCELED with an empty Intent.
 */
package vn.lanbevan.iwin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import vn.me.ui.widget.ActionCallback;

final class ResultDialogAction implements ActionCallback {

    final MainActivity activity;

    ResultDialogAction(MainActivity activity) {
        this.activity = activity;
    }

    public final void actionPerformed(Object data) {
        this.activity.cropDialog.dismiss();

        boolean success = data != null;

        Intent returnData = new Intent();

        if (success) {
            returnData.setData((Uri) data);
        }

        this.activity.imageController.onActivityResult(1002, success ? Activity.RESULT_OK
                : Activity.RESULT_CANCELED, returnData);
    }
}
