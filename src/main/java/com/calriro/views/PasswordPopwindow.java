/*
 * A full-width popup that collects a password and passes it to a PasswordEnter callback. The text
 * reaches the callback by two routes, the confirm button and the keyboard's done action, and both
 * read the field's current text at that moment. The delete icon dismisses the popup and the forget
 * button opens ActivityChangePaypwd. Delivering a password does not close the popup, so the
 * callback decides when to dismiss it. The callback is set after construction through the chained
 * setter.
 */
package com.calriro.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityChangePaypwd;
import com.shgapp.android.R;

public class PasswordPopwindow extends PopupWindow {
    private Context context;
    private MyViewClick clickListener;
    private View contentView;

    private ImageView deleteImage;
    private Button confirmBtn, forgetPwdBtn;
    private EditText pwdEdtext;

    public PasswordEnter getPasswordEnter() {
        return passwordEnter;
    }

    /**
     * Checked at each event, so a password entered before a callback is set is dropped.
     */
    private PasswordEnter passwordEnter;

    public PasswordPopwindow setPasswordEnter(PasswordEnter passwordEnter) {
        this.passwordEnter = passwordEnter;
        return this;
    }

    public interface PasswordEnter{
        void passwordStr(String pwdStr);
    }

    /**
     * Builds nothing: context, views and content view stay unset.
     */
    public PasswordPopwindow() {
    }

    public PasswordPopwindow(Context context) {

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so width and height come from the setWidth and setHeight calls
        // below.
        contentView = inflater.inflate(R.layout.popwind_password, null);
        clickListener = new MyViewClick();

        deleteImage = (ImageView) contentView.findViewById(R.id.pwd_delete);
        pwdEdtext = (EditText) contentView.findViewById(R.id.edit_pwd);
        confirmBtn = (Button) contentView.findViewById(R.id.btn_pwd_confim);
        forgetPwdBtn = (Button) contentView.findViewById(R.id.forget_pwd_btn);


        deleteImage.setOnClickListener(clickListener);
        confirmBtn.setOnClickListener(clickListener);
        forgetPwdBtn.setOnClickListener(clickListener);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0);
        // Gives the popup a transparent background behind the inflated layout.
        setBackgroundDrawable(dw);
        // Lets the password field inside the popup take focus and keyboard input.
        setFocusable(true);

        pwdEdtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false keeps the editor's default handling for the done action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String pwStr = pwdEdtext.getText().toString();
                    if (passwordEnter != null) {
                        passwordEnter.passwordStr(pwStr);
                    }
                }
                return false;
            }
        });


    }

    /**
     * One listener shared by the three views, told apart by view id; as an inner class it reads
     * the outer field and callback directly.
     */
    class MyViewClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Switching on R.id values needs them to be compile-time constants, as they are in an
            // application module.
            switch (id){
                case R.id.pwd_delete:
                    dismiss();
                    break;
                case R.id.btn_pwd_confim:
                    // The popup stays open after the password is handed over.
                    String pwStr = pwdEdtext.getText().toString();
                    if (passwordEnter != null){
                        passwordEnter.passwordStr(pwStr);
                    }
                    break;
                case R.id.forget_pwd_btn:
                    // Opens the change-password screen with the popup's context, without
                    // dismissing the popup.
                    Intent intent = new Intent(context, ActivityChangePaypwd.class);
                    context.startActivity(intent);
                    break;
            }

        }
    }

}
