/*
 * Checks for and offers an app update. checkUpdate posts a request for PUBLIC_UPDATEANDROID.
 * handlerUpateResult compares a reply's version string with the installed versionName and, on any
 * difference, calls showUpdateDialog, whose confirm button opens the download link. One shared
 * instance is used, and its builder field points at the most recent dialog so the button handlers
 * can dismiss it.
 */
package com.calriro.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.activity.entry.MainActivity;
import com.calriro.net.AsyncHttpCallBack;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.views.CustomDialog;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

/**app的升级更新*/
public class UpdateAppUtils {

    /**
     * @自定义弹出选择升级窗口
     */
    private CustomDialog builder = null;
    private Context mcontext;
    /**
     * Created lazily by getInstance on its first call and returned on every later call.
     */
    private static UpdateAppUtils instance;

    private UpdateAppUtils() {
    }

    public static UpdateAppUtils getInstance() {
        if (instance == null) {
            instance = new UpdateAppUtils();
        }
        return instance;
    }

    /**
     * Builds a form-encoded body and posts it for PUBLIC_UPDATEANDROID through OkHttpUtils, which
     * is constructed with the activity.
     */
    public void checkUpdate(MainActivity activity, final AsyncHttpCallBack ECTListener) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("", "");
        RequestBody requestBody = builder.build();
        new OkHttpUtils(activity,
                NetWorkAction.PUBLIC_UPDATEANDROID, requestBody).post();
    }


    /**
     * @通过比较当前应用版本号和网络版本号判断是否升级更新
     */
    public void handlerUpateResult(Context context,String json) {
        // Expects fields named android_versioncode, android_apk, android_content and android_title
        // in the given JSON.
        String versionCode=JsonHelper.getJSONValueByKey(json, "android_versioncode");
        String loadHref=JsonHelper.getJSONValueByKey(json, "android_apk");
        String updateContent=JsonHelper.getJSONValueByKey(json, "android_content");
        String title=JsonHelper.getJSONValueByKey(json, "android_title");
        //当前应用版本号
        PackageManager manager = MainApplication.mContext.getPackageManager();
        PackageInfo info = null;
        try {
            // Looks up the installed package through the application context; the context argument
            // is used only for the dialog.
            info = manager.getPackageInfo(MainApplication.mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        // Compared with versionName as plain strings. Any difference, older or newer, shows the
        // dialog, e.g. "1.1.9" against an installed "1.2.0" still shows it; only an exact match
        // stays silent.
        if (!versionCode.equals(version)) {
            showUpdateDialog(context, title,loadHref,updateContent);//指定下载文本和下载路径
        }
    }

    /**
     * 获取更新说明
     */
    private String getNotice(String isForceUpate, String notice) {

        // Each | becomes a line break, e.g. "修复|优化" becomes two lines; a null or empty notice
        // falls through to a fixed message.
        if (notice != null && !notice.equals("")) {
            return notice.replace("|", "\n");
        }

        // Exactly "Y" picks the first fixed message; any other value picks the generic new-version
        // text.
        return isForceUpate.equals("Y") ? "\u7287\u7287\u53c8\u5728\u5b89\u5168\u7684\u8def\u4e0a\u8fc8\u8fdb\u4e00\u5c0f\u6b65\uff0c\u8bf7\u5347\u7ea7\u4f53\u9a8c" : "检测到新版本";
    }

    /**
     * 弹出更新提示的公共方法
     */
    public void showUpdateDialog(final Context context, String title, final String downloadUrl, String updateContents) {
        // A new dialog is made on every call and replaces the field, so the dismiss calls below
        // act on the latest one.
        builder = new CustomDialog(context, R.style.CustomerDialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_app_checkupdate, null);
        builder.setContentView(view);

        View id_view = view.findViewById(R.id.id_view);

        TextView id_title = (TextView) view.findViewById(R.id.id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
        Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
        Button cancleBut = (Button) view
                .findViewById(R.id.dialog_update_cancle);

        id_title.setText(title);
        tvContent.setText(updateContents);
        id_view.setVisibility(View.VISIBLE);
        cancleBut.setVisibility(View.VISIBLE);

        builder.show();
        // With this off, back presses and outside touches do not close the dialog, leaving the two
        // buttons as the only way out.
        builder.setCancelable(false);

        okBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // A non-empty link is opened with ACTION_VIEW, handing the download to whatever
                // app handles the URI, and the dialog stays up; an empty link just dismisses the
                // dialog.
                if (!downloadUrl.equals("")) {
                    /**@通过跳转浏览器下载更新*/
                    Uri updateUri = Uri.parse(downloadUrl);
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW, updateUri);
                    context.startActivity(updateIntent);
                } else {
                    if (builder != null) {
                        builder.dismiss();
                    }
                }
            }
        });

        cancleBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });
    }



    /**
     * 获取apk文件的路径，文件不存在时创建
     */
    public String retrunFilePath(String name) {

        File file = null;
        // The apk file is created empty when missing, so the returned path points at an existing
        // file.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The file is named after the argument plus .apk inside SDCARD_PATH. createNewFile
            // does not make that folder, so if the folder is missing the IOException is printed
            // and the path is still returned.
            file = new File(ConstValue.SDCARD_PATH + "/" + name + ".apk");
            if (!file.exists()) {//不存在文件
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getPath();

    }
}
