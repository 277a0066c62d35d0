/*
 * Turns a finished image request into raw bytes and posts them to the render thread through an
 * ImageDataRunnable. Only status 200 is handled. Other statuses, failures and cancellation end
 * without any call, so ImageService hears nothing for that URL.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Base64Coder;

final class ImageResponseListener
  implements Net.HttpResponseListener
{
  final ImageLoader owner;
  final String url;
  
  ImageResponseListener(ImageLoader paramImageLoader, String paramString)
  {
    this.owner = paramImageLoader;
    this.url = paramString;
  }
  
  @Override
  public final void cancelled() {}
  
  @Override
  public final void failed(Throwable paramThrowable) {}
  
  @Override
  public final void handleHttpResponse(Net.HttpResponse paramHttpResponse)
  {
    if (paramHttpResponse.getStatus().getStatusCode() == 200)
    {
      byte[] arrayOfByte;
      // WebGL delivers the image body as Base64 text
      if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
        arrayOfByte = Base64Coder.decode(paramHttpResponse.getResultAsString());
      } else {
        arrayOfByte = paramHttpResponse.getResult();
      }
      // Concatenating the array logs its identity, not its contents.
      Gdx.app.debug("ImageHttpRequest", "data=" + arrayOfByte);
      // Null bytes are not posted, so ImageService never receives a null array from here.
      if (arrayOfByte != null) {
        // libGDX calls HTTP listeners off the render thread, so the hand-off goes through
        // postRunnable.
        Gdx.app.postRunnable(new ImageDataRunnable(this, arrayOfByte));
      }
    }
  }
}
