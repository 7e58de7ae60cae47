/*
 * Builds and shows confirmation dialogs from one shared instance, inflating dialog_app_show and
 * filling its title and content. Confirm calls the single listener held on the instance; cancel
 * dismisses the dialog it belongs to. Confirm never dismisses, so a listener that wants the dialog
 * closed has to do it, for example through getBuilder. Because the listener lives on the instance,
 * it stays in force for every later dialog until replaced.
 */
package com.calriro.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.shgapp.android.R;

/**
 * 弹出确定框
 */

public class DialogUtils {

    /**
     * Read at click time, so replacing it changes what confirm does on a dialog that is already
     * open.
     */
    private OnMyViewClickListener myViewClickListener;

    public OnMyViewClickListener getMyViewClickListener() {
        return myViewClickListener;
    }

    /**
     * Returns this, allowing getInstance().setMyViewClickListener(...).showDialog(...) in one
     * chain.
     */
    public DialogUtils setMyViewClickListener(OnMyViewClickListener myViewClickListener) {
        this.myViewClickListener = myViewClickListener;
        return this;
    }

    public interface OnMyViewClickListener {
        void onConfirmClick();
    }

    private Context mcontext;

    private DialogUtils() {

    }


    /**
     * Returns only the most recently created dialog; an earlier one still on screen is no longer
     * reachable here.
     */
    public CustomDialog getBuilder() {
        return builder;
    }

    public void setBuilder(CustomDialog builder) {
        this.builder = builder;
    }

    private CustomDialog builder = null;

    private static DialogUtils instance;

    /**
     * Created on the first call; later calls return the same object and so share its listener and
     * builder.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;

    }

    //默认-显示取消按钮
    public void showDialog(Context context, String title, String content) {

        // Each call replaces the builder field. A cancel button dismisses its own dialog.
        builder = new CustomDialog(context, R.style.CustomerDialog);
        final CustomDialog dialog = builder;
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_app_show, null);
        builder.setContentView(view);

        TextView id_title = (TextView) view.findViewById(R.id.tv_dialog_id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        Button okBut = (Button) view.findViewById(R.id.btn_dialog_confirm);
        final Button cancleBut = (Button) view.findViewById(R.id.btn_dialog_cancle);

        id_title.setText(title);
        tvContent.setText(content);

        builder.show();
        // Back and outside touches then leave the dialog open, so only a button or code closes it.
        builder.setCancelable(false);

        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no listener set, confirm does nothing and the dialog stays open.
                if (myViewClickListener != null) {
                    myViewClickListener.onConfirmClick();
                }

            }
        });
        cancleBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();

            }
        });
    }

    //是否显示取消按钮
    public void showDialog(Context context, String title, String content, boolean isShowCancleBtn) {

        // Same flow as the two-argument version, except the cancel button can be hidden.
        builder = new CustomDialog(context, R.style.CustomerDialog);
        final CustomDialog dialog = builder;
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_app_show, null);
        builder.setContentView(view);

        TextView id_title = (TextView) view.findViewById(R.id.tv_dialog_id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        Button okBut = (Button) view.findViewById(R.id.btn_dialog_confirm);
        final Button cancleBut = (Button) view.findViewById(R.id.btn_dialog_cancle);
        // With the cancel button gone, no button closes the dialog; only the listener or code
        // through getBuilder can.
        if (!isShowCancleBtn) {
            cancleBut.setVisibility(View.GONE);
        }

        id_title.setText(title);
        tvContent.setText(content);

        builder.show();
        builder.setCancelable(false);

        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (myViewClickListener != null) {
                    myViewClickListener.onConfirmClick();
                }

            }
        });
        cancleBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();

            }
        });
    }

}
