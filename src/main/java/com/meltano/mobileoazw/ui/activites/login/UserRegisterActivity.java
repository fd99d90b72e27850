/*
 * Shows the user registration form, checks its fields and sends them to the server. A radio-group
 * listener keeps `type` set to enterprise or personal. A text watcher copies every edit of the
 * phone field into the verification-phone field. The submit handler checks the fields in a fixed
 * order and shows only the first failure. If every check passes, it posts all values to
 * `app/login/userRegister.jsp`; on success it returns the user name to the caller with RESULT_OK
 * and closes. The code button starts a countdown timer on itself that also sends the verification
 * code request.
 */
package com.meltano.mobileoazw.ui.activites.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.RegexUtil;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.utils.MsgCountTimer;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册页面
 */
public class UserRegisterActivity extends BaseActivity {

    /**
     * Each field below is null until ButterKnife.bind runs in onCreate, so no listener or handler
     * may touch them earlier.
     */
    @Bind(R.id.et_userName)
    EditText et_userName;

    @Bind(R.id.et_passWord)
    EditText et_passWord;

    @Bind(R.id.et_rePassWord)
    EditText et_rePassWord;

    @Bind(R.id.et_realName)
    EditText et_realName;

    @Bind(R.id.et_phone)
    EditText et_phone;

    @Bind(R.id.et_mail)
    EditText et_mail;

    @Bind(R.id.cb_agree)
    CheckBox cb_agree;

    /**
     * Holds the number the verification code goes to, submitted as phoneNum; the watcher on
     * et_phone overwrites it on every change there.
     */
    @Bind(R.id.yz_phone)
    EditText yz_phone;
    @Bind(R.id.et_code)
    EditText et_code;

    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    // 企业
    private static final int TYPE_QIYE = 2;
    // 个人
    private static final int TYPE_GEREN = 1;
    /**
     * Starts as enterprise (2) until the radio group reports a change; submitted as its decimal
     * string under "type".
     */
    private int type = TYPE_QIYE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // Binding must precede the listener setup below, because each listener is attached to a
        // bound field.
        ButterKnife.bind(this);
        initToolBar();
        // 设置状态栏颜色
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id instead of the checkedId argument; any
                // other id leaves type unchanged.
                if (R.id.radioQiYe == group.getCheckedRadioButtonId()) {
                    type = TYPE_QIYE;
                } else if (R.id.radioGeRen == group.getCheckedRadioButtonId()) {
                    type = TYPE_GEREN;
                }
            }
        });

        // Opens the agreement page in WebActivity, passing a URL built from the server root plus
        // the page path.
        View xyTV = findViewById(R.id.xyTV);
        xyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), WebActivity.class);
                intent.putExtra(WebActivity.QURL, NetConfig.serverRootUrl() + "app/item/message.jsp");
                startActivity(intent);
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replaces the whole verification-phone text, so anything typed there is lost on
                // the next edit of et_phone.
                yz_phone.setText(s.toString());
            }
        });
    }

    @OnClick(R.id.btn_title_submit)
    void submitAction(View view) {
        // Declared final so the success handler below can capture it and return it to the caller.
        final String userName = et_userName.getText().toString().trim();
        String passWord = et_passWord.getText().toString().trim();
        String rePassWord = et_rePassWord.getText().toString().trim();
        String realName = et_realName.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String mail = et_mail.getText().toString().trim();
        // These two are read without trim, unlike the fields above.
        String yzphone = yz_phone.getText().toString();
        String code = et_code.getText().toString();

        // Only the first failing check shows a toast and nothing is sent; for example, password
        // "12345" passes the blank check but stops at the length check. The user name must pass
        // the ID-card number test.
        if (!RegexUtil.isIdCardNo(userName)) {
            ToastHelper.showString(getBaseContext(), "请填写正确的身份证号码！");
        } else if (RegexUtil.isBlank(passWord)) {
            ToastHelper.showString(getBaseContext(), "密码不能为空！");
        } else if (passWord.length() < 6) {
            ToastHelper.showString(getBaseContext(), "密码至少为6位！");
        } else if (RegexUtil.isBlank(realName)) {
            ToastHelper.showString(getBaseContext(), "中文名称不能为空！");
        } else if (!passWord.equals(rePassWord)) {
            ToastHelper.showString(getBaseContext(), "两次密码不一致！");
        } else if (!RegexUtil.isPhone(phone)) {
            ToastHelper.showString(getBaseContext(), "请填写正确的手机号码！");
        } else if (!RegexUtil.isEmail(mail)) {
            ToastHelper.showString(getBaseContext(), "请填写正确的邮箱地址！");
        } else if (!cb_agree.isChecked()) {
            ToastHelper.showString(getBaseContext(), "请阅读并同意协议！");
        } else if (RegexUtil.isBlank(yzphone)) {
            ToastHelper.showString(getBaseContext(), "手机号不能为空！");
        } else if (RegexUtil.isBlank(code)) {
            ToastHelper.showString(getBaseContext(), "验证码不能为空！");
        } else {

            // Keys here are the request parameter names the server command receives.
            final Map<String, String> param = new HashMap<>();
            param.put("userName", userName);
            param.put("realName", realName);
            param.put("passWord", passWord);
            param.put("phone", phone);
            param.put("mail", mail);
            param.put("type", "" + type);
            param.put("phoneNum", yzphone);
            param.put("verifyCode", code);
            DE.serverCMD("app/login/userRegister.jsp", param, new JSONHandler() {
                @Override
                public void onJSONSuccess(Object object) {
                    // Clears the password field before the screen finishes.
                    et_passWord.setText("");
                    ToastHelper.showString(getBaseContext(), "注册成功");
                    Intent intent = new Intent();
                    // The caller receives userName only if it started this screen for a result.
                    intent.putExtra("userName", userName);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onJSONFailure(int code, String desc) {
                    // Shows a generic failure text when the server description is blank, but still
                    // logs the raw description.
                    String message = StringUtil.isBlank(desc) ? "注册失败" : desc;
                    ToastHelper.showString(getBaseContext(), message);
                    Logger.e(desc);
                }
            });

        }
    }

    @OnClick(R.id.tv_user_phone_code)
    void getCodeOnAction(View v) {
        // A new timer is created on each valid tap, given the button and its current label.
        TextView tv = (TextView) v;
        if (RegexUtil.isPhone(yz_phone.getText().toString())){
            MsgCountTimer msgCountTimer = new MsgCountTimer(tv, tv.getText().toString());
            // The request goes out with the phone and the fixed argument "2" before the countdown
            // starts.
            msgCountTimer.send(yz_phone.getText().toString(), "2");
            msgCountTimer.start();
        }else {
            ToastHelper.showString(getBaseContext(), "请填写正确的手机号码!");
        }
    }

    @Override
    public String returnToolBarTitle() {
        // Fixed toolbar title for this screen.
        return "用户注册";
    }


}
