/*
 * Compresses a bitmap to JPEG at quality 100 and returns the bytes as a Base64 string. It returns
 * null when the bitmap is null or writing fails.
 */
package com.norlevel.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapToBaseUtils {
    public static String bitmapToBase64(Bitmap bitmap) {  
        String result = null;  
        ByteArrayOutputStream baos = null;  
        try {  
            if (bitmap != null) {  
                baos = new ByteArrayOutputStream();  
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
  
                baos.flush();  
                baos.close();  
  
                byte[] bitmapBytes = baos.toByteArray();  
                // Base64.DEFAULT breaks long output into several lines.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            // Flushing and closing a ByteArrayOutputStream a second time has no effect.
            try {  
                if (baos != null) {  
                    baos.flush();  
                    baos.close();  
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        return result;  
    }    
}
