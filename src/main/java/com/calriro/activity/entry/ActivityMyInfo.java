/*
 * Profile screen: it shows the nickname, phone and avatar from UserInfoTools, and opens the
 * nickname, address and password screens. Tapping the avatar row opens a bottom popup to take a
 * photo or pick an image. Each result goes through onActivityResult: first a worker thread
 * prepares the image and starts a 480×480 crop, then the crop result is compressed with gp.yasuo
 * and decoded. After that, mHandler posts a multipart USER_UPLOAD. When that succeeds, onSuccess
 * sends the returned "source" path as headpic in a MODIFY_USERINFO request, and the reply
 * refreshes the stored user info and the avatar. The fields imgPath, postBitmap and
 * SDCARD_TEMP_PATH carry state between these steps.
 */
package com.calriro.activity.entry;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.activity.MainApplication;
import com.calriro.beans.UserInfoBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.ConstValue;
import com.calriro.utils.GetPhotoUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;

/**
 * 个人资料填写
 */

public class ActivityMyInfo extends ActivityBase{
 	private TextView title;
 	private ImageView headView;
 	private TextView nickname;
 	private TextView phone;
  	
 	private LinearLayout id_linear1;
 	
 	private RelativeLayout headlayout;    //头像
 	private RelativeLayout nicknamelayout; //昵称
 	private RelativeLayout addresslayout; //地址
 	private RelativeLayout passwordlayout; //修改密码
  	
 	/**
 	 * Message codes for mHandler. They share values with the request codes below, but the two sets
 	 * never meet: one is matched against Message.what, the other against onActivityResult
 	 * requestCode.
 	 */
 	private static final int POSTIMAGE              = 1;
	private static final int POSTERROR              = 2;
	private static final int POSTCANCEL				= 3;

    /**
     * Request codes for startActivityForResult; the crop codes keep the crop result apart from the
     * first camera or gallery result.
     */
    private static final int TAKE_PICTURE  			= 1;
	private static final int CHOOSE_PICTURE			= 2;
	private static final int TAKE_PICTURE_CROP      = 1024;
	private static final int CHOOSE_PICTURE_CROP    = 2048;

	private GetPhotoUtils gp = new GetPhotoUtils(this);

	/**
	 * Set in onCreate to ConstValue.SDCARD_PATH + "tmpImg.png". The camera writes its photo here
	 * and postTakeBitmap reads it back.
	 */
	private String SDCARD_TEMP_PATH = "";
	/**
	 * Holds the decoded compressed image only so that the POSTIMAGE handler can check that a
	 * usable image exists before uploading.
	 */
	private Bitmap postBitmap = null;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Avatar display options: the image is cached in memory and on disk, EXIF orientation is
	 * honoured, corners are rounded with a radius of 100, and the default head icon is shown while
	 * loading, for an empty URI, or on failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(100))
			.showImageOnLoading(R.drawable.user_head_icon)
			.showImageForEmptyUri(R.drawable.user_head_icon)
			.showImageOnFail(R.drawable.user_head_icon).build();

	/**
	 * The path of the compressed file to upload, set in the crop cases of onActivityResult and
	 * read by the POSTIMAGE handler.
	 */
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		initViews();
		initDatas();
		// Assigned after the views are set up; it is only read later, from the camera button and
		// the camera result, so it is ready by then.
		SDCARD_TEMP_PATH = ConstValue.SDCARD_PATH + "tmpImg.png";
	}
	
	private void initViews(){
		headView = (ImageView) findViewById(R.id.userinfo_headimg);
		nicknamelayout = (RelativeLayout) findViewById(R.id.nickname); //昵称
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1); 
		addresslayout = (RelativeLayout) findViewById(R.id.address_layout); //添加地址
		passwordlayout = (RelativeLayout) findViewById(R.id.password_layout); //修改密码
		
		title = (TextView) findViewById(R.id.id_title);
		nickname = (TextView) findViewById(R.id.userinfo_nickname);
		phone = (TextView) findViewById(R.id.userinfo_phone);
		
		headlayout = (RelativeLayout) findViewById(R.id.head_layout); //设置头像
		
	
		
		title.setText("个人资料");
		id_linear1.setOnClickListener(onClickListener);
		nicknamelayout.setOnClickListener(onClickListener);
		addresslayout.setOnClickListener(onClickListener);
		passwordlayout.setOnClickListener(onClickListener);
		headlayout.setOnClickListener(onClickListener);
	 }
	
	
	/**
	 * Called from onCreate and again from onResume, so a nickname changed on
	 * ActivityModifyNickName shows on return. The avatar URL is MainApplication.URL_ICON_ADDRESS
	 * followed by the stored headpic value.
	 */
	private  void initDatas(){		
		nickname.setText(UserInfoTools.getUsername());
		phone.setText(UserInfoTools.getMobile());
		imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS+UserInfoTools.getHeadpic(), headView,options);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
 		@Override
		public void onClick(View arg0) {
			Intent intent = null;
			switch (arg0.getId()) {
			case R.id.id_linear1://返回
				finish();
				break;
			case R.id.nickname: //修改昵称
				intent = new Intent(getContext(), ActivityModifyNickName.class);
				startActivity(intent);
				break;
			case R.id.head_layout: //设置头像
				showPopupWindow();
				break;
			case R.id.address_layout: //添加地址
				intent = new Intent(getContext(), ActivitySelectAddress.class);
				startActivity(intent);
				break;
			case R.id.password_layout: //修改密码
				intent = new Intent(getContext(), ActivityMyPassword.class);
				startActivity(intent);
				break;
 			default:
				break;
			}
		}
	}; 
	
	private PopupWindow popupWindow;
	  /**
	   * Each call inflates a new layout and replaces popupWindow, so the button listeners always
	   * dismiss the popup currently shown. It is anchored full-width at the bottom of the screen.
	   */
	  private void showPopupWindow(){
				View view = LayoutInflater.from(ActivityMyInfo.this).inflate(R.layout.popupwindow_head_choose, null);
				Button photo = (Button) view.findViewById(R.id.cricle_head_choose_photobtn);
				Button basephoto = (Button) view.findViewById(R.id.cricle_head_choose_basephotobtn);
				Button cancle = (Button) view.findViewById(R.id.cricle_head_choose_canclebtn);
				View scrView = view.findViewById(R.id.cricle_head_choose_view);
				photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// With no camera permission, only a toast is shown and the popup stays
						// open.
						if(!hasCameraPermission()){
							MyToast.showText("相机权限没有开启");
						}else{
							// An existing temp file is deleted first, so a stale earlier photo
							// cannot be read back if the camera writes nothing.
							gp.deleteFile();
							gp.CreateImageFile();
							File outFile = new File(SDCARD_TEMP_PATH);
							if(outFile.isFile()){
								outFile.delete();
							}
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
							// Passing EXTRA_OUTPUT makes the camera write the full image to
							// SDCARD_TEMP_PATH; postTakeBitmap reads the photo from that file, not
							// from the result Intent.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SDCARD_TEMP_PATH)));
							startActivityForResult(intent, TAKE_PICTURE);
							popupWindow.dismiss();
						}
					}
				});
				basephoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gp.deleteFile();
						gp.CreateImageFile();
						   Intent localIntent = new Intent();
						   localIntent.setType("image/*");
						     // On API 19 and above the picker uses OPEN_DOCUMENT with the OPENABLE
						     // category; older versions use GET_CONTENT. Either way, the Uri comes
						     // back in the result data.
						     if(Build.VERSION.SDK_INT >= 19 ){
						    	 localIntent.setAction("android.intent.action.OPEN_DOCUMENT");
							     localIntent.addCategory("android.intent.category.OPENABLE");
						     }else{
						    	 localIntent.setAction("android.intent.action.GET_CONTENT");
						     }
						   
						   Intent openAlbumIntent = Intent.createChooser(localIntent, "选择图片");
						   startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
						   popupWindow.dismiss();
					}
				});
				// Tapping the area outside the buttons, and the cancel button, both just close the
				// popup.
				scrView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});
				popupWindow = new PopupWindow(view,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
		         popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	

		@SuppressWarnings("deprecation")
		public boolean hasCameraPermission(){
	        final PackageManager pm = getPackageManager();
	        final boolean c = pm.checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED;
	    	if (!c) {
	    		return false;
	    	}
	    	else {
	        	return true;
	    	} 
		}
		
		
	

	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	/**
	 * Builds a multipart form with a "key" part holding UserInfoTools.getJpushalias() and a
	 * "filedata" part that sends the file as image/png under the name yasuotemp.png. The request
	 * is sent asynchronously as USER_UPLOAD, and its reply comes back through onSuccess or onFail.
	 */
	private void getNetWorkData(String imgPath){
		File file =  new File(imgPath);
		String key = UserInfoTools.getJpushalias();
		RequestBody requestBody = new MultipartBuilder()
		.type(MultipartBuilder.FORM)
		.addPart(
				Headers.of("Content-Disposition",
						"form-data; name=\"key\""),
				RequestBody.create(null, key))
		.addPart(
				Headers.of("Content-Disposition",
						"form-data; name=\"filedata\";filename=\"yasuotemp.png\""),
				RequestBody.create(
						MediaType.parse("image/png"), file))
		.build();
		new OkHttpUtils(this, NetWorkAction.USER_UPLOAD, requestBody).postAsync();
	}


	/**
	 * Runs on a worker thread. If the photo's EXIF rotation is non-zero, the file is rotated in
	 * place first, so the crop sees it upright. Any Throwable becomes POSTCANCEL, so the handler
	 * clears progress on the main thread.
	 */
	private void postTakeBitmap(){
		try {
			int degree = GetPhotoUtils.readPictureDegree(SDCARD_TEMP_PATH);
			if (degree != 0) {  
				GetPhotoUtils.rotatePic(degree, SDCARD_TEMP_PATH);
			}
			File file = new File(SDCARD_TEMP_PATH);
			Uri uri = Uri.fromFile(file);
			if (uri != null) {
				// Starts a 480×480 crop; its result arrives as TAKE_PICTURE_CROP.
				gp.CropPhoto_480(uri, 480, 480, TAKE_PICTURE_CROP);
			} else {
				mHandler.sendEmptyMessage(POSTERROR);
			}
		} catch (Throwable th) {
			th.printStackTrace();
			mHandler.sendEmptyMessage(POSTCANCEL);
		}
	}
	
	/**
	 * Runs on a worker thread. A null Intent means no image was returned and counts as a cancel.
	 * Otherwise, the picked Uri is resolved to a file path with GetPhotoUtils.getPath and cropped
	 * as CHOOSE_PICTURE_CROP; any exception becomes POSTERROR.
	 */
	private void postPickerBitmap(Intent data) {
		if (data != null) {
			try {
				Uri selectedImage = data.getData();
				String absolutePath = GetPhotoUtils.getPath(this, selectedImage);
				Uri uri = Uri.fromFile(new File(absolutePath));
				if (uri != null) {
					gp.CropPhoto_480(uri, 480, 480, CHOOSE_PICTURE_CROP);
				} else {
					mHandler.sendEmptyMessage(POSTERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(POSTERROR);
			}
		} else {
			mHandler.sendEmptyMessage(POSTCANCEL);
		}
	}
	
	/**
	 * Created on the main thread when the activity is built, so messages sent from the worker
	 * threads run here on the UI thread. POSTIMAGE uploads imgPath only while postBitmap is
	 * present and not recycled; every other outcome just calls Utils.dismissProgress.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case POSTIMAGE:
				if(postBitmap == null || postBitmap.isRecycled()){
					Utils.dismissProgress();
					return;
				}
				getNetWorkData(imgPath);
				break;
			case POSTERROR:
				Utils.dismissProgress();
				break;
			case POSTCANCEL:
				Utils.dismissProgress();
				break;
			default:
				break; 
			}
		}
	};
	
	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// A cancel at any step, whether from the camera, the picker or the crop, returns with no
		// handler message.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		
		switch (requestCode) {
		// Camera and gallery results are handed to a new thread each, because EXIF rotation and
		// path resolution touch files.
		case TAKE_PICTURE:
			new Thread(new Runnable() { 
				@Override
				public void run() {
					postTakeBitmap();
				}
			}).start();
			break;
		case CHOOSE_PICTURE:
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					postPickerBitmap(data);
				}
			}).start();
			break;
		case TAKE_PICTURE_CROP:
			// No crop data is treated as a cancel.
			if (data == null) {
				mHandler.sendEmptyMessage(POSTCANCEL);
				return;
			}
			// Compresses the image via gp.yasuo. imgPath is then built from
			// GetPhotoUtils.uphandpath and the same "yasuotemp.png" name, and decoding it checks
			// that a readable image exists before POSTIMAGE is sent.
			gp.yasuo("yasuotemp.png", "temp.png", null);
			imgPath = GetPhotoUtils.uphandpath + "yasuotemp.png";
			postBitmap = BitmapFactory.decodeFile(imgPath);
			if (postBitmap != null) {
				mHandler.sendEmptyMessage(POSTIMAGE);
			} else {
				mHandler.sendEmptyMessage(POSTERROR);
			}
			break;
		// Same steps as the camera crop; only the request code differs.
		case CHOOSE_PICTURE_CROP:
			if (data == null) {
				mHandler.sendEmptyMessage(POSTCANCEL);
				return;
			}
			gp.yasuo("yasuotemp.png", "temp.png", null);
			imgPath = GetPhotoUtils.uphandpath + "yasuotemp.png";
			postBitmap = BitmapFactory.decodeFile(imgPath);
			if (postBitmap != null) {
				mHandler.sendEmptyMessage(POSTIMAGE);
			} else {
				mHandler.sendEmptyMessage(POSTERROR);
			}
			break;
		default:
			break;
		}
 	}

	/**
	 * Runs the two-step avatar update. The USER_UPLOAD reply gives the stored file path under
	 * "source", which is sent as headpic in a MODIFY_USERINFO form. The MODIFY_USERINFO reply
	 * replaces the stored user info and reloads the avatar from the new headpic.
	 */
	@Override
	public void onSuccess(NetWorkAction netWorkAction, String retString) {
		super.onSuccess(netWorkAction, retString);	
		switch (netWorkAction) {
		case USER_UPLOAD:
			String filePath = JsonHelper.getJSONValueByKey(retString,"source");
			RequestBody requestBody = new FormEncodingBuilder()
									  .add("key", UserInfoTools.getJpushalias())
									  .add("headpic", filePath)
									  .build();
			new OkHttpUtils(this, NetWorkAction.MODIFY_USERINFO, requestBody).post();
	        break;
		case MODIFY_USERINFO:
			 UserInfoBean userInfoBean = JsonHelper.parserJson2Object(retString, UserInfoBean.class);
	 		 UserInfoTools.setUserInfoBean(MainApplication.mContext, userInfoBean);
			 imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS+UserInfoTools.getHeadpic(), headView,options);
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onFail(NetWorkAction netWorkAction, String retString) {
		super.onFail(netWorkAction, retString);
		// Shows the server's failure text for either request; no step is retried.
		MyToast.showText(retString);		
	}
	
}
