/*
 * Carries downloaded image bytes to the render thread; run hands them, with the listener's URL, to
 * ImageService.
 */
package vn.quaratra.network;

import vn.quaratra.services.ImageService;

final class ImageDataRunnable
  implements Runnable
{
  final byte[] data;
  final ImageResponseListener owner;
  
  ImageDataRunnable(ImageResponseListener paramImageResponseListener, byte[] paramArrayOfByte)
  {
    this.owner = paramImageResponseListener;
    this.data = paramArrayOfByte;
  }
  
  @Override
  public final void run()
  {
    ImageService.onImageReceived(this.owner.url, this.data);
  }
}
