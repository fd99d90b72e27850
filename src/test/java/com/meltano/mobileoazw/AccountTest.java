/*
 * Drives the login and registration screens against the test server through Robolectric. A blank
 * or badly filled form is refused before any request goes out, and these tests see that by
 * DE.getLastCmd() staying as it was. filledRegister fills a valid registration form, and sendCode
 * asks the server for a code and reads back the code it recorded. The saved login is then checked
 * through LoginInfo, including its restore by AppContext.onCreate when auto-login is ticked.
 */
package com.meltano.mobileoazw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.base.system.AppContext;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.login.UserRegisterActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    private UserLoginActivity login() {
        return start(UserLoginActivity.class, new Intent(app, UserLoginActivity.class));
    }

    @Test
    public void logInSavesTheUserAndClosesAndABlankOneSendsNothing() {
        UserLoginActivity login = login();
        // The last command before any tap; comparing it afterwards shows that the blank form sent
        // no request.
        String lastCmd = DE.getLastCmd();
        click(login.findViewById(R.id.btn_login));
        assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(lastCmd, DE.getLastCmd());

        type(login, R.id.et_userName, USER);
        type(login, R.id.et_passWord, "wrong!");
        click(login.findViewById(R.id.btn_login));
        // The refusal text comes from the server's answer, which arrives on the main thread, so
        // await idles the looper until that toast shows.
        await("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal keeps the screen open, so the same activity is reused below for the right
        // password.
        assertFalse(login.isFinishing());

        type(login, R.id.et_passWord, PASSWORD);
        click(login.findViewById(R.id.btn_login));
        await("the login", login::isFinishing);
        // LoginInfo is filled from the server's login answer: the name typed, plus the real name
        // and org the server holds for that user.
        assertEquals(USER, LoginInfo.getUserName());
        assertEquals("张三", LoginInfo.getUserRelname());
        assertEquals("d1", LoginInfo.getUser_org());
    }

    @Test
    public void theRegisterLinkPutsTheRegisteredNameIntoTheLogin() {
        UserLoginActivity login = login();
        click(login.findViewById(R.id.tv_register));
        // The register screen is started for a result, so its answer comes back to the login's
        // onActivityResult.
        ShadowActivity.IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(UserRegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        // Delivers RESULT_OK with a userName extra, which is what the register screen returns on
        // success; the login copies that name into its user-name field.
        shadowOf(login).receiveResult(register.intent, Activity.RESULT_OK, new Intent().putExtra("userName", "430181198507077892"));
        assertEquals("430181198507077892", ((TextView) login.findViewById(R.id.et_userName)).getText().toString());
    }

    private UserRegisterActivity filledRegister(String userName, String phone) {
        UserRegisterActivity register = start(UserRegisterActivity.class, new Intent(app, UserRegisterActivity.class));
        type(register, R.id.et_userName, userName);
        type(register, R.id.et_passWord, "secret1");
        type(register, R.id.et_rePassWord, "secret1");
        type(register, R.id.et_realName, "赵六");
        type(register, R.id.et_phone, phone);
        type(register, R.id.et_mail, "zhao@example.cn");
        // A click toggles the box, so this ticks it only because a fresh screen starts unticked,
        // as the agreement rule in registerRulesInTheirOrderSendNothing shows.
        click(register.findViewById(R.id.cb_agree));
        return register;
    }

    private String sendCode(UserRegisterActivity register, String phone) {
        TextView codeButton = (TextView) register.findViewById(R.id.tv_user_phone_code);
        click(codeButton);
        // The code request is answered off the test thread, so the server's record for this phone
        // is polled until it exists.
        await("the verification code", () -> server.lastCode(phone) != null);
        // While the countdown runs, the button shows the seconds left and takes no taps.
        assertTrue(codeButton.getText().toString().matches("\\d+秒后重新获取"));
        assertFalse(codeButton.isEnabled());
        // Advances the main looper's clock by 61 seconds without real waiting, enough for the
        // countdown to end and restore the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton.getText().toString());
        // The code the server sent to this phone, for the caller to type into the code field.
        return server.lastCode(phone);
    }

    @Test
    public void registerWithTheSentCodeReturnsTheNameThatCanThenLogIn() {
        String userName = "430181198507077892";
        UserRegisterActivity register = filledRegister(userName, "13900000003");
        type(register, R.id.et_code, sendCode(register, "13900000003"));
        click(register.findViewById(R.id.btn_title_submit));
        // A successful registration finishes the screen and hands the user name back to its
        // caller.
        await("the registration", register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(userName, shadowOf(register).getResultIntent().getStringExtra("userName"));

        // Logging in with the new account and reading its real name back from LoginInfo shows that
        // the server kept the registration.
        logIn(userName, "secret1");
        assertEquals("赵六", LoginInfo.getUserRelname());
    }

    @Test
    public void aWrongCodeOrATakenNameIsRefusedWithTheServersDesc() {
        UserRegisterActivity register = filledRegister("430112199203154563", "13900000004");
        String code = sendCode(register, "13900000004");
        type(register, R.id.et_code, code);
        click(register.findViewById(R.id.btn_title_submit));
        // Every field is valid here, but the user name is already on the server, so the toast
        // carries the server's own message.
        await("the refusal", () -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.et_userName, "430112900101123");
        // Picks a code that cannot match the one sent: if the real code is 000000 it types 111111,
        // otherwise 000000.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(register.findViewById(R.id.btn_title_submit));
        await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerRulesInTheirOrderSendNothing() {
        UserRegisterActivity register = start(UserRegisterActivity.class, new Intent(app, UserRegisterActivity.class));
        String lastCmd = DE.getLastCmd();
        // Each row is one submit: its toast is the rule the form breaks before that row's value is
        // typed, and typing the value then satisfies that rule, so the next submit reaches the
        // next one. The first toast comes from the empty form; the second row shows an ID-shaped
        // value that is still refused; the phone takes two rows, a ten-digit number being refused
        // before an accepted one. The last row's empty code only keeps the loop uniform while the
        // agreement rule shows.
        String[][] steps = {
                {"请填写正确的身份证号码！", "et_userName", "430112199001011231"},
                {"请填写正确的身份证号码！", "et_userName", "430181198507077892"},
                {"密码不能为空！", "et_passWord", "12345"},
                {"密码至少为6位！", "et_passWord", "123456"},
                {"中文名称不能为空！", "et_realName", "赵六"},
                {"两次密码不一致！", "et_rePassWord", "123456"},
                {"请填写正确的手机号码！", "et_phone", "1390000000"},
                {"请填写正确的手机号码！", "et_phone", "13900000005"},
                {"请填写正确的邮箱地址！", "et_mail", "zhao@example.cn"},
                {"请阅读并同意协议！", "et_code", ""},
        };
        for (String[] step : steps) {
            click(register.findViewById(R.id.btn_title_submit));
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // Field ids are looked up by resource name, so the table can hold them as strings.
            type(register, app.getResources().getIdentifier(step[1], "id", app.getPackageName()), step[2]);
        }
        click(register.findViewById(R.id.cb_agree));
        // Clears yz_phone so the next submit shows its empty-field rule; typing a number then
        // moves on to the code rule.
        type(register, R.id.yz_phone, "");
        click(register.findViewById(R.id.btn_title_submit));
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.yz_phone, "13900000005");
        click(register.findViewById(R.id.btn_title_submit));
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
        // Every refusal above was decided on the device: the last command is still the one from
        // before the screen was used.
        assertEquals(lastCmd, DE.getLastCmd());

        click(register.findViewById(R.id.xyTV));
        Intent agreement = nextStarted();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link opens the web screen at a full URL built on the server root.
        assertEquals(NetConfig.serverRootUrl() + "app/item/message.jsp", agreement.getStringExtra(WebActivity.QURL));
    }

    @Test
    public void autoLoginRestoresTheSavedUserAtStart() {
        UserLoginActivity login = login();
        // Auto-login is ticked before logging in, so the login is kept for the next start.
        click(login.findViewById(R.id.cb_autoLogin));
        type(login, R.id.et_userName, USER);
        type(login, R.id.et_passWord, PASSWORD);
        click(login.findViewById(R.id.btn_login));
        await("the login", login::isFinishing);

        // Empties LoginInfo's in-memory fields while the saved login stays, then reruns
        // AppContext.onCreate as a new process would; the user comes back from what was saved.
        forgetLoginInMemory();
        ((AppContext) app).onCreate();
        assertTrue(LoginInfo.isLogin());
        assertEquals("u1", LoginInfo.getUser_id());
        assertNotNull(LoginInfo.getUser_mobile());

        // With auto-login off, the same restart leaves nobody logged in, so onCreate restores the
        // user only when that flag is set.
        DeviceInfo.setAutologin(app, false);
        forgetLoginInMemory();
        ((AppContext) app).onCreate();
        assertFalse(LoginInfo.isLogin());
    }
}
