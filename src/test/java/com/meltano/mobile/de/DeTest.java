/*
 * Tests the DE networking layer and its configuration helpers against the server that NetConfig
 * points to. Outcome records what a JSONHandler received and whether it ran on the main looper.
 * call sends a command with an Outcome and waits on its called flag before the asserts. The cases
 * cover answers, refusals, failures, orgNumber, cancelling, upload, regex checks, URLs and saved
 * login.
 */
package com.meltano.mobile.de;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.RegexUtil;
import com.meltano.mobileoazw.AppTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DeTest extends AppTest {

    /** What a handler was given, and on which thread. */
    static class Outcome extends JSONHandler {
        Object data;
        /**
         * Set to 0 on success and to the server's code on failure, so it stays null only if no
         * callback ran.
         */
        Integer code;
        String desc;
        boolean onMainThread;
        boolean called;

        @Override
        public void onJSONSuccess(Object object) {
            data = object;
            code = 0;
            done();
        }

        @Override
        public void onJSONFailure(int code, String desc) {
            this.code = code;
            this.desc = desc;
            done();
        }

        private void done() {
            called = true;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private Outcome call(String cmd, Map<String, String> param) {
        Outcome outcome = new Outcome();
        DE.serverCMD(cmd, param, outcome);
        // The wait condition is the called flag, which is set by whichever callback runs.
        await(cmd, () -> outcome.called);
        return outcome;
    }

    @Test
    public void serverCmdBringsTheDataToTheMainThreadAndNamesTheLastCmd() {
        Outcome outcome = call("app/item/selectDeptList.jsp", null);
        assertTrue(outcome.onMainThread);
        List<Map<String, String>> depts = (List<Map<String, String>>) outcome.data;
        assertEquals("市场监督管理局", depts.get(0).get("orgname"));
        assertEquals(NetConfig.serverRootUrl() + "app/item/selectDeptList.jsp", DE.getLastCmd());
    }

    @Test
    public void aRefusedCallBringsItsCodeAndDesc() {
        Map<String, String> param = new HashMap<>();
        param.put("userName", USER);
        param.put("passWord", "wrong");
        // A wrong password is refused with code 1 and the server's message, still delivered on the
        // main thread.
        Outcome outcome = call("app/login/userLogin.jsp", param);
        assertEquals(1, (int) outcome.code);
        assertEquals("用户名或密码错误", outcome.desc);
        assertTrue(outcome.onMainThread);
    }

    @Test
    public void anHttpErrorOrAnAnswerThatIsNotJsonIsAFailure() {
        // An HTTP error reports its status as the code; a text file is reached but cannot be
        // parsed, so its failure carries the parse message.
        assertEquals(404, (int) call("app/no/such.jsp", null).code);
        assertEquals("无法解析服务器的应答", call("files/c1-sqs.txt", null).desc);
    }

    @Test
    public void orgNumberIsSentOnceACityIsChosen() {
        Map<String, String> param = new HashMap<>();
        call("app/item/selectDeptList.jsp", param);
        assertFalse(param.containsKey("orgNumber"));
        DeviceInfo.setCityNum(app, "430112");
        call("app/item/selectDeptList.jsp", param);
        assertEquals("430112", param.get("orgNumber"));
    }

    @Test
    public void cancelTagKeepsTheCancelledCallbackFromRunning() throws Exception {
        Object tag = new Object();
        Outcome cancelled = new Outcome();
        // serverCall takes a tag and the full url; cancelTag on that tag must keep its handler
        // from ever running.
        DE.serverCall(tag, NetConfig.serverRootUrl() + "app/item/selectDeptList.jsp", null, cancelled);
        DE.cancelTag(tag);
        Outcome other = call("app/item/selectDeptList.jsp", null);
        // The pause and the second call give the cancelled request time to answer before called is
        // checked.
        Thread.sleep(300);
        await("the cancelled call to end", () -> true);
        assertTrue(other.called);
        assertFalse(cancelled.called);
    }

    @Test
    public void uploadFileSendsBothFiles() throws Exception {
        File one = File.createTempFile("one", ".txt");
        File two = File.createTempFile("two", ".txt");
        Files.write(one.toPath(), "abc".getBytes());
        Files.write(two.toPath(), "hello".getBytes());
        Map<String, String> param = new HashMap<>();
        param.put("itemInsid", "c1");
        // uploadFile returns the answer directly; its data list has one entry per file, in the
        // order they were sent.
        Map<String, Object> answer = DE.uploadFile(NetConfig.serverRootUrl() + "app/sys/upload.jsp", param, Arrays.asList(one, two));
        List<Map<String, String>> stored = (List<Map<String, String>>) answer.get("data");
        assertEquals(one.getName(), stored.get(0).get("name"));
        // Sizes are byte counts as strings: abc is 3 bytes and hello is 5.
        assertEquals("3", stored.get(0).get("size"));
        assertEquals(two.getName(), stored.get(1).get("name"));
        assertEquals("5", stored.get(1).get("size"));
    }

    @Test
    public void regexRules() {
        assertTrue(RegexUtil.isIdCardNo(USER));
        // An 18-digit number can still be rejected; a lowercase x is accepted as the last
        // character, 15 digits pass and 16 fail.
        assertFalse(RegexUtil.isIdCardNo("430112199001011231"));
        assertTrue(RegexUtil.isIdCardNo("11010519491231002x"));
        assertTrue(RegexUtil.isIdCardNo("430112900101123"));
        assertFalse(RegexUtil.isIdCardNo("4301121990010112"));
        assertTrue(RegexUtil.isPhone("13800000001"));
        // Per these cases, a phone number must start with 1 and have 11 digits.
        assertFalse(RegexUtil.isPhone("23800000001"));
        assertFalse(RegexUtil.isPhone("1380000000"));
        assertTrue(RegexUtil.isEmail("zhang.san@gov.example.cn"));
        assertFalse(RegexUtil.isEmail("zhang.san@"));
        assertTrue(RegexUtil.isBlank(" \t"));
    }

    @Test
    public void netConfigServerUrls() {
        NetConfig.save(app, "10.0.0.2", "8443", null, null, "oa", "api/", "https", false);
        assertEquals("https://10.0.0.2:8443/oa/", NetConfig.serverRootUrl());
        assertEquals("https://10.0.0.2:8443/", NetConfig.serverHostUrl());
        assertEquals("https://10.0.0.2:8443/oa/api/", NetConfig.serverCallUrl());
        NetConfig.save(app, "10.0.0.2", "", null, null, "", "", null, false);
        // An empty port becomes 80, a null scheme becomes http, and an empty context leaves the
        // root at the host.
        assertEquals("http://10.0.0.2:80/", NetConfig.serverRootUrl());
        assertTrue(NetConfig.load(app));
    }

    @Test
    public void loginInfoIsRestoredByLoadAfterASave() {
        Map<String, String> user = new HashMap<>();
        user.put("user_id", "u1");
        user.put("userName", USER);
        user.put("user_relname", "张三");
        LoginInfo.save(app, user);
        // Once login is cleared from memory, isLogin stays false until load reads the saved data
        // back.
        forgetLoginInMemory();
        assertFalse(LoginInfo.isLogin());
        LoginInfo.load(app);
        assertTrue(LoginInfo.isLogin());
        assertEquals("u1", LoginInfo.getUser_id());
        assertEquals("张三", LoginInfo.getUserRelname());
        // A field not in the saved map comes back null.
        assertNull(LoginInfo.getUser_org());
        DeviceInfo.setAutologin(app, true);
        assertTrue(LoginInfo.isAutoLogin(app));
    }
}
