/*
 * Parses the HTTP response into a CategoryList and stores it in GameController.categories. It
 * reports the list, or null on any failure, to the callback on the rendering thread. A cancelled
 * request reports nothing.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import vn.quaratra.models.AppList;
import vn.quaratra.models.AppOrCategory;
import vn.quaratra.models.CategoryList;
import vn.me.ui.widget.ActionCallback;

final class CategoryListResponseListener implements Net.HttpResponseListener {
    final ActionCallback callback;

    CategoryListResponseListener(ActionCallback callback) {
        this.callback = callback;
    }

    public final void cancelled() {
    }

    public final void failed(Throwable exception) {
        if (this.callback != null) {
            deliver(null);
        }
    }

    public final void handleHttpResponse(Net.HttpResponse response) {
        try {
            Json json = new Json(JsonWriter.OutputType.json);

            // The element types tell the parser that "cat" holds AppList entries and each "list"
            // holds AppOrCategory entries. Unknown fields are skipped instead of failing the
            // parse.
            json.setIgnoreUnknownFields(true);
            json.setElementType(CategoryList.class, "cat", AppList.class);
            json.setElementType(AppList.class, "list", AppOrCategory.class);
            
            String jsonResponse = response.getResultAsString().trim();
            // Keeps only the span from the first brace to the last, e.g. "cb({...});" becomes
            // "{...}". With no brace, indexOf gives -1, substring throws, and the catch below
            // reports null.
            jsonResponse = jsonResponse.substring(jsonResponse.indexOf("{"),
                    jsonResponse.lastIndexOf("}") + 1);

            Gdx.app.log("More game JSON String", jsonResponse);

            // The list is stored before the callback runs, so code reading
            // GameController.categories from the callback sees the new list.
            GameController.categories = (CategoryList) json.fromJson(
                    CategoryList.class, jsonResponse);

            if (this.callback != null) {
                deliver(GameController.categories);
            }
            
        } catch (Exception e) {
            if (this.callback != null) {
                deliver(null);
            }
        }
    }

    /**
     * The response comes on the network thread; the callback changes screens, so it runs on the
     * rendering thread.
     */
    private void deliver(final Object result) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                callback.actionPerformed(result);
            }
        });
    }
}
