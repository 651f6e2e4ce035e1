package com.syvolia.dotApp;

import static com.syvolia.dotApp.ServerTestSupport.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.syvolia.dotApp.binding.LoginFormBinding;
import com.syvolia.dotApp.model.login.LoginRequest;
import com.syvolia.dotApp.model.login.PasswordResetResponse;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.viewmodel.FormViewModel;
import com.syvolia.hosts.SignInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Job 15: the account calls reach the sign-in stand-in over TLS and their answers land in the app. */
@RunWith(RobolectricTestRunner.class)
// The stand-in serves the JDK's own TLS, which cannot start while Conscrypt is the first provider.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTest {

    private static SignInServer server;
    private final FormViewModel form = new FormViewModel();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SignInServer();
        ServerTestSupport.pointAt("dotapp.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void loginWithFormFieldsReturnsAndStoresUser() throws Exception {
        server.addAccount("ann@dot.test", "secret");
        form.loginEmail.set("ann@dot.test");
        form.loginPassword.set("secret");

        UserInfo user = (UserInfo) answer(form::login)[0];

        assertEquals("ann@dot.test", user.getEmail());
        assertNotNull(user.getToken());
        assertEquals("ann@dot.test", MainApplication.getAppSettings().email.get());
        assertEquals(user.getToken(), MainApplication.getAppSettings().getToken());
        assertEquals(user.getToken(), MainApplication.getDatabaseManager().getUserInfo("ann@dot.test").getToken());
    }

    @Test
    public void signUpRegistersTheUser() throws Exception {
        form.signUpEmail.set("ben@dot.test");
        form.signUpPassword.set("pass1");

        UserInfo user = (UserInfo) answer(form::signUp)[0];

        assertEquals("ben@dot.test", user.getEmail());
        assertTrue(form.signUpEnabled.get());
        assertNotNull(MainApplication.getDatabaseManager().getUserInfo("ben@dot.test"));
        assertTrue(MainApplication.getLoginClient().userLogin(new LoginRequest("ben@dot.test", "pass1")).execute().isSuccessful());
        // The same email again is refused.
        assertNotNull(answer(form::signUp)[1]);
    }

    @Test
    public void wrongPasswordGivesFailure() throws Exception {
        server.addAccount("cid@dot.test", "right");
        form.loginEmail.set("cid@dot.test");
        form.loginPassword.set("wrong");

        Object[] out = answer(form::login);

        assertNull(out[0]);
        assertTrue((String) out[1], ((String) out[1]).contains("Unable to log in"));
        assertNull(MainApplication.getAppSettings().getToken());
        assertNull(MainApplication.getDatabaseManager().getUserInfo("cid@dot.test"));
    }

    @Test
    public void signedInUserChangesNameAndPasswordAndLogsInByToken() throws Exception {
        server.addAccount("dee@dot.test", "old");
        form.loginEmail.set("dee@dot.test");
        form.loginPassword.set("old");
        UserInfo user = (UserInfo) answer(form::login)[0];

        ServerTestSupport.<UserInfo>answer(callback -> form.changeName("Dee", "Dot", callback));
        assertEquals("Dee", MainApplication.getAppSettings().firstName.get());
        assertNotNull(ServerTestSupport.<UserInfo>answer(callback -> form.changePassword("new", "other", callback))[1]);
        assertNotNull(ServerTestSupport.<UserInfo>answer(callback -> form.changePassword("new", "new", callback))[0]);
        assertTrue(MainApplication.getLoginClient().userLogin(new LoginRequest("dee@dot.test", "new")).execute().isSuccessful());
        assertEquals("dee@dot.test", ((UserInfo) ServerTestSupport.<UserInfo>answer(callback -> form.tokenLogin(user, callback))[0]).getEmail());
        assertNotNull(((PasswordResetResponse) answer(form::resetPassword)[0]).getDetail());
    }

    @Test
    public void loginFormBindsBothWays() {
        LoginFormBinding binding = DataBindingUtil.inflate(LayoutInflater.from(MainApplication.getInstance()),
                R.layout.fragment_change_password, null, false);
        binding.setViewModel(form);
        binding.executePendingBindings();
        assertFalse(binding.confirmButton.isEnabled());

        form.loginEmail.set("eve@dot.test");
        binding.passwordInput.setText("typed");
        binding.executePendingBindings();

        assertEquals("eve@dot.test", binding.emailInput.getText().toString());
        assertEquals("typed", form.loginPassword.get());
        assertTrue(binding.confirmButton.isEnabled());
    }
}
