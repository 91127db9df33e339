/*
 * Extends BiuUtil with device helpers: a package-installed check, Base64 text conversion,
 * status-bar height, external-storage state, and saving a drawn View as a PNG in the public
 * Pictures directory. The lookups report failure as false or 0 instead of throwing.
 */
package com.lanmera.hlsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.lanmera.hlsdk.comm.BiuLog;
import com.prinero.sdk.sdkcomm.util.BiuUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 工具类: BiuUtil 的 JSON 与 Preferences, 加上本 SDK 用到的方法
 */
public class Utils extends BiuUtil {
	/**
	 * 是否安装了指定包名的应用
	 */
	public static boolean CheckInstallApk(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which
			// becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String EncryptBase64(String str) {
		if (str == null) {
			return "";
		}
		// NO_WRAP keeps the output on one line, for example "abc" gives "YWJj"; both directions
		// use the platform default charset.
		return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
	}

	public static String DecryptBase64(String str) {
		if (str == null) {
			return "";
		}
		return new String(Base64.decode(str, Base64.NO_WRAP));
	}

	public static int GetStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An identifier of 0 means the resource was not found, and the height is then 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * 外部存储是否可用
	 */
	public static boolean IsSdCardVaild() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 把 View 画成图片存入相册目录
	 */
	public static boolean SaveAlbumWithView(Context context, View view, int width, int height, String fileName) {
		try {
			// The bitmap takes the given width and height, not the view's measured size; the view
			// draws into it at its own scale.
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!dir.exists() && !dir.mkdirs()) {
				return false;
			}
			// An existing file with the same name is overwritten.
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			BiuLog.e("save album error " + e.getMessage(), e);
			return false;
		}
	}
}
