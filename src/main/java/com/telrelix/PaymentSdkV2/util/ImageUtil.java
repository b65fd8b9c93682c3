/*
 * Static image helpers: two of them decode an asset file into a Bitmap or a Drawable, and one
 * writes a Bitmap as PNG to a fixed file in the external storage root. None of them throws. When
 * an I/O step fails they print the stack trace, and the asset readers then return null while the
 * saver returns an empty string.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
	/** 
     * 从Assets中读取图片 
     */  
    public static Bitmap getBitmapFromAssetsFile(Context context, String fileName) {  
        Bitmap image = null;  
        AssetManager am = context.getResources().getAssets();  
        try {  
            InputStream is = am.open(fileName);  
            // decodeStream returns null rather than throwing when the data is not a decodable
            // image, so a null result can come either from a missing asset or from bad image data.
            image = BitmapFactory.decodeStream(is);  
            is.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return image;  
    } 
   
    /** 
     * 从Assets中读取图片 
     */  
    public static Drawable getDrawableFromAssetsFile(Context context, String fileName) {  
        Drawable drawable = null;  
        AssetManager am = context.getResources().getAssets();  
        try {  
            InputStream is = am.open(fileName);  
            // The decoded bitmap may be null here, for the same reason as in
            // getBitmapFromAssetsFile.
            Bitmap image = BitmapFactory.decodeStream(is);  
            drawable = new BitmapDrawable(image);  
            is.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return drawable;  
    } 
    
    
    /** 
     * 将图片保存到sdcard的根目录下 
     * 记得加sdcard写入权限 
     * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/> 
     */  
    public static String saveBitmapToSd(Bitmap bitmap) {  
    	// A null bitmap returns the same empty string as a failed write, so callers test for "" to
    	// detect any failure.
    	if (bitmap == null) {
    		return "";
    	}
        File f = null;  
        // Every call writes to the same share_game.png, so each save replaces the previous image.
        String sdCardDir = Environment.getExternalStorageDirectory() + "/share_game.png";  
        f = new File(sdCardDir);  
        // The old file is deleted and then recreated so the new PNG is written into an empty file.
        if(f.exists()) {
        	f.delete();
        }
        try {  
            f.createNewFile();  
        } catch (Exception e) {  
            e.printStackTrace();  
            return "";  
        }  
        FileOutputStream fOut = null;   
        try {  
            fOut = new FileOutputStream(f);  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
            return "";  
        }  
        // PNG is lossless, so Android ignores the quality argument of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
        try {  
        	if (fOut == null) {
        		return sdCardDir;
        	}
            fOut.flush();  
            fOut.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
            return "";  
        }  
        // The absolute path is returned so the caller can reference the saved file directly.
        return sdCardDir;  
    }  
}
