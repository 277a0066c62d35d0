/*
 * Acts as the single libGDX response listener for a request held by an HttpRequestRunner. On each
 * outcome it asks the runner's manager for the listeners registered under the request URL, passes
 * the same outcome to each in list order, and then tells the manager the URL is finished. A null
 * or empty listener list skips the forwarding step, but the finish call still happens.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;

// Forwards the result of a shared request to every listener waiting on the same URL.
final class CachedResponseListener
  implements Net.HttpResponseListener
{
  final HttpRequestRunner entry;
  
  CachedResponseListener(HttpRequestRunner paramHttpRequestRunner)
  {
    this.entry = paramHttpRequestRunner;
  }
  
  /**
   * Runs last in every callback, so the URL's pending entry is cleared after success, failure and
   * cancellation alike, and only after all listeners have been called.
   */
  private void clearPending()
  {
    HttpRequestManager.finishRequest(this.entry.manager, this.entry.request.getUrl());
  }
  
  @Override
  public final void cancelled()
  {
    HttpRequestManager.log("cancelled");
    // The listener list is looked up when the outcome arrives, not when the request was created.
    Array localArray = this.entry.manager.runningListeners(this.entry.request.getUrl());
    if ((localArray != null) && (localArray.size > 0))
    {
      for (int i = 0; i < localArray.size; i++) {
        ((Net.HttpResponseListener)localArray.get(i)).cancelled();
      }
    }
    clearPending();
  }
  
  @Override
  public final void failed(Throwable paramThrowable)
  {
    // The throwable is passed unchanged to every waiting listener after it is logged.
    HttpRequestManager.log("failed=" + paramThrowable.toString());
    Array localArray = this.entry.manager.runningListeners(this.entry.request.getUrl());
    if ((localArray != null) && (localArray.size > 0))
    {
      for (int i = 0; i < localArray.size; i++) {
        ((Net.HttpResponseListener)localArray.get(i)).failed(paramThrowable);
      }
    }
    clearPending();
  }
  
  @Override
  public final void handleHttpResponse(Net.HttpResponse paramHttpResponse)
  {
    HttpRequestManager.log("handleHttpResponse : status=" + paramHttpResponse.getStatus());
    Array localArray = this.entry.manager.runningListeners(this.entry.request.getUrl());
    if ((localArray != null) && (localArray.size > 0))
    {
      // Every listener receives the same result: the body is read once for all of them.
      paramHttpResponse = new SharedHttpResponse(paramHttpResponse);
      for (int i = 0; i < localArray.size; i++) {
        ((Net.HttpResponseListener)localArray.get(i)).handleHttpResponse(paramHttpResponse);
      }
    }
    clearPending();
  }
}
