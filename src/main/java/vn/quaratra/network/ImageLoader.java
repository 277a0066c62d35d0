/*
 * Starts an image download: a GET for the URL with a "type: img" header, queued through the shared
 * request manager under the URL, with an ImageResponseListener for the result.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Net;

public final class ImageLoader
{
  public final void loadImage(String paramString)
  {
    Net.HttpRequest localHttpRequest = new Net.HttpRequest("GET");
    localHttpRequest.setHeader("type", "img");
    localHttpRequest.setUrl(paramString);
    ImageResponseListener localImageResponseListener = new ImageResponseListener(this, paramString);
    HttpRequestManager.getInstance().enqueue(paramString, localHttpRequest, localImageResponseListener);
  }
}
