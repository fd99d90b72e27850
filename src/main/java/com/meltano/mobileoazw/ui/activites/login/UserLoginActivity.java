package com.meltano.mobileoazw.ui.activites.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.chat.ChatClientManager;
import com.meltano.mobileoazw.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录页面
 */
public class UserLoginActivity extends BaseActivity {

    private static final int REQUEST_REGISTER = 1;

    @Bind(R.id.et_userName)
    EditText et_userName;

    @Bind(R.id.et_passWord)
    EditText et_passWord;

    @Bind(R.id.cb_autoLogin)
    CheckBox cb_autoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        cb_autoLogin.setChecked(DeviceInfo.isAutologin(this));
    }

    @OnClick(R.id.btn_login)
    void loginAction(View v) {
        String userName = et_userName.getText().toString().trim();
        String passWord = et_passWord.getText().toString().trim();
        if (StringUtil.isBlank(userName) || StringUtil.isBlank(passWord)) {
            ToastHelper.showString(getBaseContext(), "用户名和密码不能为空！");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("userName", userName);
        param.put("passWord", passWord);
        DE.serverCMD("app/login/userLogin.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                LoginInfo.save(getBaseContext(), (Map<String, String>) object);
                DeviceInfo.setAutologin(getBaseContext(), cb_autoLogin.isChecked());
                ChatClientManager.getInstance().login();
                ToastHelper.showString(getBaseContext(), "登录成功");
                finish();
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                ToastHelper.showString(getBaseContext(), StringUtil.isBlank(desc) ? "登录失败" : desc);
            }
        });
    }

    @OnClick(R.id.tv_register)
    void registerAction(View v) {
        startActivityForResult(new Intent(this, UserRegisterActivity.class), REQUEST_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            et_userName.setText(data.getStringExtra("userName"));
        }
    }

    @Override
    public String returnToolBarTitle() {
        return "用户登录";
    }
}
