/*
 * Drives the login screens under Robolectric against the local server used by the base class. It
 * covers SMS-code login, password login, setting a first password, and changing a password with an
 * SMS code. It also covers the client-side checks that stop each form before anything is sent.
 * Each flow builds the screen the previous one started with next, and reads back the logged-in
 * user that the app keeps as JSON under the "user" preference key. Server accounts are prepared
 * directly with loginAs and withPassword, and each test uses its own phone number.
 */
package net.evnezo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import net.evnezo.driver.main.ChangePasswordActivity;
import net.evnezo.driver.main.LoginPSActivity;
import net.evnezo.driver.main.SetPSActivity;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.utils.PSUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * server, loginAs, post, waitFor and start come from AppTestBase, which this class extends.
 */
public class LoginTest extends AppTestBase {

    /**
     * Meets the rule checked in the password-rule test below: at least eight characters, with
     * upper case, lower case and a special character.
     */
    private static final String PASSWORD = "Abc@1234";

    @Test
    public void smsLoginOfNewAccountStoresUserAndOpensSetPassword() throws Exception {
        // With no user stored, the menu button starts LoginActivity instead of opening the drawer,
        // and next builds that started screen.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.menu).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.phone_et, "13550000001");
        // Both the code button and the login button refuse before the agreement box is ticked,
        // even though the phone number is already well formed.
        assertToasts(login, R.id.v_code_tv, "请同意协议");
        assertToasts(login, R.id.login_button, "请同意协议");
        login.findViewById(R.id.checkBox).performClick();
        login.findViewById(R.id.v_code_tv).performClick();
        waitForToast("获取验证码成功");
        // While a code is outstanding the button label becomes a countdown, and that state makes
        // the second click refuse with the repeat-request toast.
        waitFor(() -> text(login, R.id.v_code_tv).startsWith("获取中"));
        login.findViewById(R.id.v_code_tv).performClick();
        assertEquals("请不要重复获取验证码", ShadowToast.getTextOfLatestToast());

        // The server reports which code it sent to this number, so typing it makes the login
        // succeed.
        type(login, R.id.v_code_et, server.smsCode("13550000001"));
        login.findViewById(R.id.login_button).performClick();
        // The login finishes LoginActivity, and because the new account has no password the next
        // screen started is SetPSActivity rather than MainActivity.
        waitFor(() -> login.isFinishing());
        next(SetPSActivity.class);
        RespLoginModel user = storedUser();
        assertEquals("13550000001", user.getData().getUsers().getUsername());
        assertFalse(user.getData().getHasPassword());
    }

    @Test
    public void setPasswordWithTokenOpensMainAndPasswordLoginTakesIt() throws Exception {
        // loginAs leaves this account stored in the app without a password, and SetPSActivity
        // later shows its username.
        loginAs("13550000002");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a stored user that has no password, the switch to password login opens
        // SetPSActivity instead of LoginPSActivity.
        login.findViewById(R.id.buttonSwitchToPSLogin).performClick();
        SetPSActivity set = next(SetPSActivity.class);
        assertEquals("13550000002", text(set, R.id.edit_username));
        type(set, R.id.edit_password, PASSWORD);
        set.findViewById(R.id.btn_login).performClick();
        waitFor(() -> set.isFinishing());
        next(MainActivity.class);
        assertTrue(storedUser().getData().getHasPassword());
        // The server is then asked directly to log in with the new password, and its body must
        // carry code 200.
        assertTrue(post("/online_taxi/driver/login/loginIntoByPassword?username=13550000002&password="
                + PASSWORD, "").contains("\"code\":200"));
    }

    @Test
    public void passwordLoginStoresUserAndOpensMain() throws Exception {
        // The account has a password on the server, but nothing is stored in the app, so the menu
        // leads to login and the switch leads to LoginPSActivity.
        withPassword("13550000003", PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.menu).performClick();
        next(LoginActivity.class).findViewById(R.id.buttonSwitchToPSLogin).performClick();
        LoginPSActivity ps = next(LoginPSActivity.class);
        assertToasts(ps, R.id.btn_login, "请同意协议");
        ps.findViewById(R.id.checkBox).performClick();
        type(ps, R.id.edit_username, "13550000003");
        type(ps, R.id.edit_password, PASSWORD);
        ps.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ps.isFinishing());
        next(MainActivity.class);
        assertTrue(storedUser().getData().getHasPassword());
    }

    @Test
    public void changePasswordWithSmsCodeThenLoginWithTheNewOne() throws Exception {
        withPassword("13550000004", PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.buttonSwitchToPSLogin).performClick();
        next(LoginPSActivity.class).findViewById(R.id.buttonForgotPassword).performClick();
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.phoneNum, "13550000004");
        change.findViewById(R.id.v_code_tv).performClick();
        waitForToast("获取验证码成功");
        // A wrong code is refused by the server, the refusal is toasted, and the screen stays open
        // for another try.
        type(change, R.id.v_code_et, "1");
        type(change, R.id.editTextNewPassword, "New#Pass9");
        type(change, R.id.editTextConfirmPassword, "New#Pass9");
        change.findViewById(R.id.buttonSubmit).performClick();
        waitForToast("验证码错误");
        assertFalse(change.isFinishing());
        type(change, R.id.v_code_et, server.smsCode("13550000004"));
        change.findViewById(R.id.buttonSubmit).performClick();
        waitFor(() -> change.isFinishing());
        // A successful change finishes ChangePasswordActivity and opens the password login, where
        // only the new password is then used.
        LoginPSActivity ps = next(LoginPSActivity.class);
        ps.findViewById(R.id.checkBox).performClick();
        type(ps, R.id.edit_username, "13550000004");
        type(ps, R.id.edit_password, "New#Pass9");
        ps.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ps.isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void passwordRuleNeedsEightCharsUpperLowerAndSpecial() {
        // Abc@1234 meets every rule, and each following string breaks exactly one: seven
        // characters, no upper case, no lower case, no special character.
        assertTrue(PSUtil.isPasswordValid("Abc@1234"));
        assertFalse(PSUtil.isPasswordValid("Abc@123"));
        assertFalse(PSUtil.isPasswordValid("abc@1234"));
        assertFalse(PSUtil.isPasswordValid("ABC@1234"));
        assertFalse(PSUtil.isPasswordValid("Abcd1234"));
    }

    @Test
    public void smsLoginChecksPhoneThenCodeAndSendsNothingOnAFailure() {
        // No account exists for these numbers, so every click here must be stopped by the client
        // checks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.checkBox).performClick();
        // The checks run in order: empty phone, then malformed phone, then, for login only, an
        // empty code.
        assertToasts(login, R.id.v_code_tv, "手机号码不能为空");
        type(login, R.id.phone_et, "1355000");
        assertToasts(login, R.id.v_code_tv, "请输入正确的手机号码");
        // The refused request leaves the label unchanged, so no countdown was started.
        assertEquals("获取验证码", text(login, R.id.v_code_tv));
        type(login, R.id.phone_et, "");
        assertToasts(login, R.id.login_button, "手机号码不能为空");
        type(login, R.id.phone_et, "1355000");
        assertToasts(login, R.id.login_button, "请输入正确的手机号码");
        type(login, R.id.phone_et, "13550000005");
        assertToasts(login, R.id.login_button, "验证码不能为空");
        // No dialog of any kind appeared for any of the refusals above.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void passwordLoginChecksInOrderAndSwitchesBackToSms() {
        // The order here is phone empty, phone malformed, password empty, password weak.
        LoginPSActivity ps = Robolectric.buildActivity(LoginPSActivity.class).setup().get();
        ps.findViewById(R.id.checkBox).performClick();
        assertToasts(ps, R.id.btn_login, "手机号码不能为空");
        type(ps, R.id.edit_username, "1355000");
        assertToasts(ps, R.id.btn_login, "请输入正确的手机号码");
        type(ps, R.id.edit_username, "13550000006");
        assertToasts(ps, R.id.btn_login, "密码不能为空");
        type(ps, R.id.edit_password, "abc@1234");
        // abc@1234 has no upper case. This screen's message uses a plain comma where
        // SetPSActivity's uses a full-width one, and the exact text is compared.
        assertToasts(ps, R.id.btn_login, "密码不能少于8位，必须有大小写,特殊字符");
        assertNull(ShadowDialog.getLatestDialog());
        ps.findViewById(R.id.buttonSwitchToSmsLogin).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void setPasswordRefusesEmptyThenWeak() throws Exception {
        loginAs("13550000007");
        SetPSActivity set = Robolectric.buildActivity(SetPSActivity.class).setup().get();
        assertToasts(set, R.id.btn_login, "密码不能为空");
        // Abcdefgh has both cases and eight characters but no special character, so it is refused
        // as weak.
        type(set, R.id.edit_password, "Abcdefgh");
        assertToasts(set, R.id.btn_login, "密码不能少于8位，必须有大小写，特殊字符");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changePasswordChecksPhoneThenPasswordsThenTheirMatch() {
        // The code button checks only the phone. Submit reports an empty phone with the username
        // message, then needs both password fields, then needs them to match.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertToasts(change, R.id.v_code_tv, "手机号码不能为空");
        type(change, R.id.phoneNum, "1355000");
        assertToasts(change, R.id.v_code_tv, "请输入正确的手机号码");
        assertEquals("获取验证码", text(change, R.id.v_code_tv));
        type(change, R.id.phoneNum, "");
        assertToasts(change, R.id.buttonSubmit, "用户名不能为空");
        type(change, R.id.phoneNum, "13550000008");
        type(change, R.id.editTextNewPassword, "Abc@1234");
        // Only the new password is filled, so the pair still counts as empty.
        assertToasts(change, R.id.buttonSubmit, "密码信息不能为空");
        type(change, R.id.editTextConfirmPassword, "Abc@1235");
        // The two passwords differ only in their last digit.
        assertToasts(change, R.id.buttonSubmit, "新密码与确认密码不一致");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverAnswersShowOnTheLoginScreens() throws Exception {
        // The test has three parts: a wrong SMS code on LoginActivity, a wrong password on
        // LoginPSActivity, and a password login for an account that never set one.
        withPassword("13550000009", PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.checkBox).performClick();
        // Requesting the code straight from the server gives the login below a code to be compared
        // against, without tapping the code button.
        post("/online_taxi/driver/login/getSMSCode?username=13550000009", "");
        type(login, R.id.phone_et, "13550000009");
        type(login, R.id.v_code_et, "1");
        login.findViewById(R.id.login_button).performClick();
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.v_code_et, server.smsCode("13550000009"));
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> login.isFinishing());
        next(MainActivity.class);

        // Removing the stored user means the later emptiness check shows that a failed password
        // login stores nothing.
        SPUtils.getInstance().remove("user");
        LoginPSActivity ps = Robolectric.buildActivity(LoginPSActivity.class).setup().get();
        ps.findViewById(R.id.checkBox).performClick();
        type(ps, R.id.edit_username, "13550000009");
        type(ps, R.id.edit_password, "Abc@9999");
        ps.findViewById(R.id.btn_login).performClick();
        waitForToast("密码错误");
        assertTrue(SPUtils.getInstance().getString("user").isEmpty());
        // This second account never set a password. loginAs stores it, so the stored user is
        // removed again before the password login.
        loginAs("13550000010");
        SPUtils.getInstance().remove("user");
        type(ps, R.id.edit_username, "13550000010");
        // The wrong password is still typed. For an account without a password, the login answer
        // leads to SetPSActivity instead of a toast.
        ps.findViewById(R.id.btn_login).performClick();
        // The wait is on the recorded start itself, not on ps finishing.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SetPSActivity set = next(SetPSActivity.class);
        assertEquals("13550000010", text(set, R.id.edit_username));
        type(set, R.id.edit_password, PASSWORD);
        set.findViewById(R.id.btn_login).performClick();
        waitFor(() -> set.isFinishing());
        // not built: its version check would answer in the next test
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    /** An account with a password on the server, and no user stored in the app. */
    private static void withPassword(String phone, String password) throws Exception {
        // The token from a fresh login authorises setPassword. The stored user that loginAs leaves
        // behind is removed afterwards.
        RespLoginModel user = loginAs(phone);
        post("/online_taxi/user/setPassword?token=" + user.getData().getToken() + "&username=" + phone
                + "&password=" + password, "");
        SPUtils.getInstance().remove("user");
    }

    private static RespLoginModel storedUser() {
        // Gives the user the app stored after its last successful login, parsed back into a
        // RespLoginModel.
        return GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class);
    }

    private <T extends Activity> T next(Class<T> type) {
        // Each call consumes one recorded start from the application, so it must be called once
        // per expected screen and in the order the screens started.
        return start(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The view found under id must be an EditText, or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The toast is read right after the click, so this only suits checks the screen answers
     * synchronously, without the server.
     */
    private static void assertToasts(Activity activity, int id, String toast) {
        activity.findViewById(id).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void waitForToast(String text) throws Exception {
        // For answers that arrive from the server after a click, this polls through waitFor until
        // the latest toast has exactly this text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
