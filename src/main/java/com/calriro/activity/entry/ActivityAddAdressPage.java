/*
 * Collects a new delivery address and posts it to the server. Name, phone and detailed address are
 * typed into text fields, while province, city and district are chosen in a WheelPickerDialog;
 * setAddress splits the confirmed text into those three fields. The save button checks the four
 * inputs in order. addaddress then sends them with the push-alias key and the isdefault flag from
 * the launching intent. On success the page closes; on failure the response text is shown as a
 * toast.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.dialogs.WheelPickerDialog;
import com.calriro.interfaces.SelectDataInterface;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * 添加地址页面
 */
public class ActivityAddAdressPage extends ActivityBase implements View.OnClickListener {

    private LinearLayout id_linear1;
    private TextView title;
    private EditText edPerson, edPhone, edAddress;
    private TextView edProvince;
    private Button saveButton;
    private WheelPickerDialog wheelPickerDialog;            //选择省市区的dialog
    /**
     * Receives the picker's confirm and cancel callbacks; it is created in findView, before any
     * click can open the dialog.
     */
    private SlecteDataInterfaceImp slecteDataInterfaceImp;

    /**
     * 选择的省市区，提交地址时使用
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private TextView tvPersonTitle;
    private TextView tvPhoneTitle;
    private TextView tvProvinceTitle;
    private TextView tvAddressTitle;
    /**
     * Taken from the launching intent's "isdefault"; "0" when it carries none.
     */
    private String isdefault = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adress_page);
        Intent intent = getIntent();
        // The default is replaced only when the extra is present, so the value sent in the form is
        // never null.
        if (intent.getStringExtra("isdefault") != null) {
            isdefault = intent.getStringExtra("isdefault");
        }
        // findView must run first, because initDatas and setViewListenser use title and
        // saveButton, which stay null until it assigns them.
        findView();
        initDatas();
        setViewListenser();
    }

    private void setViewListenser() {
        saveButton.setOnClickListener(this);
    }

    private void initDatas() {
        title.setText("新增地址");
    }

    private void findView() {
        tvPersonTitle = (TextView) findViewById(R.id.tv_add_new_person_title);
        // Html.fromHtml draws a red asterisk before each label to mark the field as required.
        tvPersonTitle.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>收货人："));

        tvPhoneTitle = (TextView) findViewById(R.id.tv_add_new_phone_title);
        tvPhoneTitle.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>手机号码："));

        tvProvinceTitle = (TextView) findViewById(R.id.tv_add_new_province_title);
        tvProvinceTitle.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>省市区："));

        tvAddressTitle = (TextView) findViewById(R.id.tv_add_new_address_title);
        tvAddressTitle.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>详细地址："));

        edPerson = (EditText) findViewById(R.id.edit_add_new_person);
        edPhone = (EditText) findViewById(R.id.edit_add_new_phone);
        // The region field is a TextView, not an EditText. It is filled only by the picker, and
        // clicking it opens the dialog.
        edProvince = (TextView) findViewById(R.id.edit_add_new_province);
        edAddress = (EditText) findViewById(R.id.edit_add_new_address);

        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        id_linear1.setOnClickListener(this);
        edProvince.setOnClickListener(this);

        saveButton = (Button) findViewById(R.id.button_save_new_address);

        title = (TextView) findViewById(R.id.id_title);

        slecteDataInterfaceImp = new SlecteDataInterfaceImp();
    }

    private void setAddress() {
        // Expects space-separated picker text: "A B C" gives province A, city B and district C.
        // Any other number of parts takes the first two as province and city and leaves district
        // empty.
        String[] strings = edProvince.getText().toString().split(" ");
        if (strings.length == 3) {
            province = strings[0];
            city = strings[1];
            district = strings[2];
        } else {
            province = strings[0];
            city = strings[1];
            district = "";
        }
    }

    private void addaddress() {
        // Province, city and district are sent as setAddress last split them; edProvince is not
        // read again here.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("truename", edPerson.getText().toString())
                .add("mobile", edPhone.getText().toString())
                .add("province", province)
                .add("city", city)
                .add("district", district)
                .add("address", edAddress.getText().toString())
                .add("isdefault", isdefault)
                .build();
        new OkHttpUtils(this, NetWorkAction.USER_ADDADDRESS, body).post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_linear1:
                finish();
                break;
            case R.id.button_save_new_address:
                // Checks run in field order and stop at the first failure with a toast. The name
                // needs at least two characters, so a one-character name is rejected; phone,
                // region and address only need to be non-empty.
                if (edPerson.getText().toString().length() < 2) {
                    MyToast.showText("收货人姓名至少含有两个字符");
                    return;
                }
                if (edPhone.getText().toString().equals("")) {
                    MyToast.showText("请输入手机号码");
                    return;
                }
                if (edProvince.getText().toString().equals("")) {
                    MyToast.showText("请输入所在地");
                    return;
                }
                if (edAddress.getText().toString().equals("")) {
                    MyToast.showText("请输入详细地址");
                    return;
                }
                addaddress();
                break;
            case R.id.edit_add_new_province:
                // The dialog is created and wired to the callback on the first click; later clicks
                // show the same instance again.
                if (wheelPickerDialog == null) {
                    wheelPickerDialog = new WheelPickerDialog(this, R.style.CustomWheelPickerDialog);
                    wheelPickerDialog.setSelectDataInterface(slecteDataInterfaceImp);
                    wheelPickerDialog.show();
                } else {
                    wheelPickerDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private class SlecteDataInterfaceImp implements SelectDataInterface {
        @Override
        public String confirmSelectData(String data) {
            // An empty selection leaves the current region text and fields unchanged, but the
            // dialog is still dismissed below.
            if (!TextUtils.isEmpty(data)) {
                edProvince.setText(data);
                setAddress();
            }
            if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
                wheelPickerDialog.dismiss();
            }
            // Hands the selected text back to the dialog unchanged.
            return data;
        }

        @Override
        public void cancleSlecteData() {
            if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
                wheelPickerDialog.dismiss();
            }
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String response) {
        super.onSuccess(action, response);
        // Logs the response at error level, then closes the page on any success without inspecting
        // the response body.
        Log.e("ActivityAddAdressPage", response);
        finish();
    }

    @Override
    public void onFail(NetWorkAction action, String response) {
        super.onFail(action, response);
        // Shows the raw response text of the failed call as a toast.
        MyToast.showText(response);
    }
}
