package com.calriro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Head-picture work for ActivityMyInfo: the work folder, the system crop, turning a camera photo
 * upright, finding the file of a picked picture and compressing the crop into the upload file.
 * The crop writes CROP_FILE in uphandpath; yasuo turns it into the file that is uploaded.
 */
public class GetPhotoUtils {

	/** Work folder of the head picture, ending in "/". */
	public static String uphandpath = ConstValue.SDCARD_PATH + "uphand/";

	/** The crop's output file in uphandpath. */
	private static final String CROP_FILE = "temp.png";

	/** Longest side of the compressed picture. */
	private static final int MAX_SIDE = 480;

	private Activity activity;

	/**
	 * Only keeps the activity: it may be called before the activity has its Context.
	 */
	public GetPhotoUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Removes the files of an earlier pick from the work folder.
	 */
	public void deleteFile() {
		File[] files = new File(uphandpath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Creates the work folder (and the app folder above it, where the camera writes).
	 */
	public void CreateImageFile() {
		new File(uphandpath).mkdirs();
	}

	/**
	 * Starts the system crop of a square outputX by outputY picture for the result requestCode;
	 * the crop is written to CROP_FILE in uphandpath. It may be called from a worker thread.
	 */
	public void CropPhoto_480(Uri uri, int outputX, int outputY, final int requestCode) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(uphandpath + CROP_FILE)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(intent, requestCode);
			}
		});
	}

	/**
	 * Compresses a picture into the PNG file outName in uphandpath, its longest side brought down
	 * to at most 480. The picture is bitmap, or when that is null the file srcName in uphandpath.
	 * Nothing is written if the source cannot be read.
	 */
	public void yasuo(String outName, String srcName, Bitmap bitmap) {
		if (bitmap == null) {
			String srcPath = uphandpath + srcName;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(srcPath, options);
			if (bitmap == null) {
				return;
			}
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest > MAX_SIDE) {
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / longest,
					bitmap.getHeight() * MAX_SIDE / longest, true);
		}
		save(bitmap, uphandpath + outName, Bitmap.CompressFormat.PNG);
	}

	/**
	 * The rotation the camera recorded in the picture's EXIF data: 0, 90, 180 or 270.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Turns the picture file by degree clockwise and writes it back in place (as JPEG, the
	 * camera's own format, without the EXIF rotation).
	 */
	public static void rotatePic(int degree, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		save(rotated, path, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * The file path of a picture picked in the album: a file Uri, a media or storage document
	 * (the picker of API 19 on), or a media content Uri. Null if there is none.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	private static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(format, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
