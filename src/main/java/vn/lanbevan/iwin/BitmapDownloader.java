package vn.lanbevan.iwin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/* 
 * Helps in Downloading a picture from an Internet URL.
 * 
 */
public final class BitmapDownloader {
 
		// Creates Bitmap from InputStream and returns it, or null on failure
        public static Bitmap downloadBitmap(String url) {
 
         // Initialize the Bitmap
         Bitmap bitmap = null;
         // Declared outside the try so the finally block can close it.
         InputStream in = null;
         
         try {
      
          // This is a blocking network call. On Android's main thread it throws, and the catch
          // turns that into null.
          HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
          httpConn.connect();
          in = httpConn.getInputStream();
          // decodeStream returns null for data it cannot decode.
          bitmap = BitmapFactory.decodeStream(in);
        
         } catch (Exception e1) {
       
         	e1.toString();
         	bitmap = null;
         }
         finally {
			 // Errors while closing are swallowed, so a decoded bitmap is still returned.
			 if (in != null) {
				 try {
					in.close();
				 } catch (IOException e) {
					 e.toString();
				 }
			 }
		 }
         return bitmap;           
        }

}
